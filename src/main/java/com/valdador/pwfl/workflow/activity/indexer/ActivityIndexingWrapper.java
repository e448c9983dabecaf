/*
 * Copies activity data from the engine's tables into the program's ActivityIndex rows, all within
 * one transaction. get() hands the Spring bean to code that is not injected, and only calls
 * through that bean pass the @Transactional boundary.
 */
package com.valdador.pwfl.workflow.activity.indexer;

import com.valdador.pwfl.util.SpringContext;

import java.sql.Timestamp;
import java.util.List;

import lombok.AllArgsConstructor;

import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

@Component
@AllArgsConstructor(onConstructor = @__(@Autowired))
public class ActivityIndexingWrapper {

    private final SessionFactory sessionFactory;

    public static ActivityIndexingWrapper get() {
        return SpringContext.getBean(ActivityIndexingWrapper.class);
    }

    /**
     * Brings the search data of the activity up to date with the engine at once; with
     * wholeProcess, of every activity of its process.
     */
    @Transactional
    public void indexSync(String processId, String activityId, boolean wholeProcess) {
        // The current session belongs to the transaction that @Transactional opens around this
        // method.
        Session session = sessionFactory.getCurrentSession();
        // With wholeProcess true the activity filter is ignored, so activityId may be anything,
        // null included; with false only that one activity of the process is read. Columns come
        // back as id, definition id, name, state and process definition id, the order the loop
        // reads them in.
        List<Object[]> activities = session.createNativeQuery("select a.id, a.activity_def_id, a.name, a.state, p.process_def_id"
                + " from shark_activity a join shark_process p on p.id = a.process_id where p.id = :process"
                + " and (:whole = true or a.id = :activity)")
                .setParameter("process", processId).setParameter("whole", wholeProcess).setParameter("activity", activityId).list();
        for (Object[] activity : activities) {
            // An existing row for the process and activity is updated in place, otherwise a new
            // one is made; uniqueResultOptional throws if two rows already match.
            ActivityIndex index = session.createQuery("from ActivityIndex where processId = :process and activityId = :activity",
                    ActivityIndex.class).setParameter("process", processId).setParameter("activity", activity[0]).uniqueResultOptional()
                    .orElseGet(ActivityIndex::new);
            index.setProcessId(processId);
            index.setActivityId((String) activity[0]);
            index.setActivityDefId((String) activity[1]);
            index.setActivityName((String) activity[2]);
            index.setState((String) activity[3]);
            index.setProcessDefId((String) activity[4]);
            // Each row gets the server clock at the moment it is written.
            index.setIndexed(new Timestamp(System.currentTimeMillis()));
            // New rows, which have no id yet, are inserted and loaded rows updated; rows of
            // activities the engine no longer has are left as they are.
            session.saveOrUpdate(index);
        }
    }
}
