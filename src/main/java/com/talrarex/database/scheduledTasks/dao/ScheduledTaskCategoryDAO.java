/*
 * Reads and saves scheduled task categories through Hibernate. Each call runs in its own
 * transaction from TransactionWrapper and works on the current session of the SessionFactory held
 * by Spring.
 */
package com.talrarex.database.scheduledTasks.dao;

import com.talrarex.database.scheduledTasks.ScheduledTaskCategory;
import com.valdador.pwfl.transaction.support.TransactionWrapper;
import com.valdador.pwfl.util.SpringContext;

import org.hibernate.SessionFactory;

public class ScheduledTaskCategoryDAO {

	public static ScheduledTaskCategory get(Long id) {
		return TransactionWrapper.get().doInHibernateTransaction(status -> {
			return session().get(ScheduledTaskCategory.class, id);
		});
	}

	public static ScheduledTaskCategory getByName(String name) {
		return TransactionWrapper.get().doInHibernateTransaction(status -> {
			// Where several categories share the name, setMaxResults(1) keeps uniqueResult from
			// throwing and returns one of them; where none match, it returns null.
			return session().createQuery("from ScheduledTaskCategory where name = :name", ScheduledTaskCategory.class)
					.setParameter("name", name).setMaxResults(1).uniqueResult();
		});
	}

	public static void save(ScheduledTaskCategory category) {
		TransactionWrapper.get().doInHibernateTransaction(status -> {
			session().save(category);
		});
	}

	/**
	 * Package-private so that ScheduledTasksTableDAO can share it. Every caller in this package
	 * calls it inside doInHibernateTransaction, so the current session is the one of that
	 * transaction.
	 */
	static org.hibernate.Session session() {
		return SpringContext.getBean(SessionFactory.class).getCurrentSession();
	}
}
