/*
 * Stand-in for the workflow engine's execution administration, which no registry serves: it reads
 * the stand-in's tables, for every user alike; only the members the program calls.
 */
package org.enhydra.shark.api.client.wfservice;

import com.valdador.pwfl.util.SpringContext;

import org.enhydra.shark.api.client.wfmodel.WfActivity;
import org.hibernate.Session;
import org.hibernate.SessionFactory;

public class ExecutionAdministration {

    public WfActivity getActivity(String processId, String activityId) {
        try (Session session = SpringContext.getBean(SessionFactory.class).openSession()) {
            return session.createQuery("from WfActivity a join fetch a.process where a.id = :activity and a.process.id = :process",
                    WfActivity.class).setParameter("activity", activityId).setParameter("process", processId).uniqueResult();
        }
    }
}
