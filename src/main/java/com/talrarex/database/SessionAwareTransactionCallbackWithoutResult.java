/*
 * Runs inside a transaction template: doInTransactionWithoutResult takes the SessionFactory's
 * current session, the one bound to that transaction, and passes it to the subclass's
 * doWithSession.
 */
package com.talrarex.database;

import com.valdador.pwfl.util.SpringContext;

import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.springframework.transaction.TransactionStatus;
import org.springframework.transaction.support.TransactionCallbackWithoutResult;

/**
 * A transaction callback handed the Hibernate session of the running transaction.
 */
public abstract class SessionAwareTransactionCallbackWithoutResult extends TransactionCallbackWithoutResult {

	@Override
	protected void doInTransactionWithoutResult(TransactionStatus status) {
		doWithSession(SpringContext.getBean(SessionFactory.class).getCurrentSession());
	}

	public abstract void doWithSession(Session session);
}
