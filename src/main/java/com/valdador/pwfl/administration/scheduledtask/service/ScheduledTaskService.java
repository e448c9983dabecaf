/*
 * Persists scheduled tasks and hands the active ones to the scheduler held by
 * ScheduledTasksManager, turning each stored row into a runnable through periodicTaskResolver. A
 * task is scheduled when it is added. When the root context refreshes, every active task with a
 * next run is scheduled again. When the root context closes, the scheduler is emptied.
 */
package com.valdador.pwfl.administration.scheduledtask.service;

import com.talrarex.database.scheduledTasks.ScheduledTasksTable;
import com.talrarex.util.scheduledTasks.ScheduledTasksManager;
import com.valdador.pwfl.transaction.support.TransactionWrapper;

import org.hibernate.Hibernate;
import org.hibernate.SessionFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.event.ContextClosedEvent;
import org.springframework.context.event.ContextRefreshedEvent;
import org.springframework.context.event.EventListener;
import org.springframework.stereotype.Service;

/**
 * Keeps the scheduled tasks and, while the program runs, has the scheduler run the active ones.
 */
@Service
public class ScheduledTaskService {

    @Autowired
    private SessionFactory sessionFactory;
    @Autowired
    private PeriodicTaskResolver periodicTaskResolver;

    /**
     * Saves the task with its parameters and, where it is active, schedules it.
     */
    public void addScheduledTask(ScheduledTasksTable task) {
        // The save runs inside the wrapper's transaction call, which returns before the scheduling
        // step below.
        TransactionWrapper.get().doInHibernateTransaction(status -> {
            sessionFactory.getCurrentSession().save(task);
        });
        // Boolean.TRUE.equals treats a null is_active as inactive rather than throwing on
        // unboxing.
        if (Boolean.TRUE.equals(task.getIs_active())) {
            ScheduledTasksManager.getInstance().getScheduler().schedule(periodicTaskResolver.getInstance(task));
        }
    }

    @EventListener
    public void start(ContextRefreshedEvent event) {
        // Events from a child context also reach listeners in its parent, so only the root
        // context's refresh is acted on; otherwise the tasks would be scheduled once per context.
        if (event.getApplicationContext().getParent() == null) {
            TransactionWrapper.get().doInHibernateTransaction(status -> {
                for (ScheduledTasksTable task : sessionFactory.getCurrentSession()
                        .createQuery("from ScheduledTasksTable where is_active = true and next_run is not null", ScheduledTasksTable.class).list()) {
                    // The parameter collection is loaded while the session is still open, because
                    // the scheduled task is used after this transaction ends.
                    Hibernate.initialize(task.getScheduled_tasks_parameters());
                    ScheduledTasksManager.getInstance().getScheduler().schedule(periodicTaskResolver.getInstance(task));
                }
            });
        }
    }

    @EventListener
    public void stop(ContextClosedEvent event) {
        // deleteAll removes every entry from the shared scheduler, not only those this service
        // added.
        if (event.getApplicationContext().getParent() == null) {
            ScheduledTasksManager.getInstance().getScheduler().deleteAll();
        }
    }
}
