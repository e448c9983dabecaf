/*
 * Stand-in for the workflow engine's activity instance, which no registry serves: a row of the
 * stand-in's table shark_activity; only the members the program calls.
 */
package org.enhydra.shark.api.client.wfmodel;

import com.valdador.pwfl.util.SpringContext;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import org.hibernate.Session;
import org.hibernate.SessionFactory;

@Entity
@Table(name = "shark_activity")
public class WfActivity {

    @Id
    private String id;

    @ManyToOne
    private WfProcess process;

    private String activityDefId;
    private String name;

    /**
     * open.running, open.not_running.not_started, open.not_running.suspended, closed.completed, ...
     */
    private String state;

    public WfProcess container() {
        return process;
    }

    public String name() {
        return name;
    }

    public String state() {
        return state;
    }

    public void resume() {
        try (Session session = SpringContext.getBean(SessionFactory.class).openSession()) {
            session.beginTransaction();
            session.createQuery("update WfActivity set state = :state where id = :id")
                    .setParameter("state", "open.running").setParameter("id", id).executeUpdate();
            session.getTransaction().commit();
        }
        state = "open.running";
    }
}
