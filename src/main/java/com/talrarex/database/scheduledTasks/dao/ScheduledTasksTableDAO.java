/*
 * Loads a scheduled task together with its parameters and writes a changed task back. Each call
 * runs in its own transaction and uses the session that ScheduledTaskCategoryDAO provides.
 */
package com.talrarex.database.scheduledTasks.dao;

import com.talrarex.database.scheduledTasks.ScheduledTasksTable;
import com.valdador.pwfl.transaction.support.TransactionWrapper;

import org.hibernate.Hibernate;

public class ScheduledTasksTableDAO {

	public static ScheduledTasksTable getWithParameters(Long id) {
		return TransactionWrapper.get().doInHibernateTransaction(status -> {
			ScheduledTasksTable task = ScheduledTaskCategoryDAO.session().get(ScheduledTasksTable.class, id);
			// Loads the parameter collection while the session is still open, so callers can read
			// it after the transaction has ended.
			Hibernate.initialize(task.getScheduled_tasks_parameters());
			return task;
		});
	}

	public static void update(ScheduledTasksTable task) {
		TransactionWrapper.get().doInHibernateTransaction(status -> {
			ScheduledTaskCategoryDAO.session().update(task);
		});
	}
}
