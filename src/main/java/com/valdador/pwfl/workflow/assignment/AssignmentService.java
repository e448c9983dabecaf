/*
 * Answers assignment questions by counting WfAssignment rows through Hibernate, within the
 * read-only transaction that the class-level annotation gives every public method.
 */
package com.valdador.pwfl.workflow.assignment;

import lombok.AllArgsConstructor;

import org.hibernate.SessionFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Transactional(readOnly = true)
@AllArgsConstructor(onConstructor = @__(@Autowired))
public class AssignmentService {

    private final SessionFactory sessionFactory;

    /**
     * Whether the workflow engine assigns the activity of the process to the user.
     */
    public boolean isAssignedToUser(String processId, String activityId, String userName) {
        // The activity must be in the given process as well as match the user; any count above
        // zero gives true, so duplicate assignments still answer true.
        return sessionFactory.getCurrentSession().createQuery("select count(*) from WfAssignment"
                + " where activity.id = :activity and activity.process.id = :process and userName = :user", Long.class)
                .setParameter("activity", activityId).setParameter("process", processId).setParameter("user", userName)
                .uniqueResult() > 0;
    }
}
