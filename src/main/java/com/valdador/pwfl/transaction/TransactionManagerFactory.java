/*
 * Gives code outside Spring the Hibernate transaction manager, looked up from the Spring context
 * on each call.
 */
package com.valdador.pwfl.transaction;

import com.valdador.pwfl.util.SpringContext;

import org.springframework.orm.hibernate5.HibernateTransactionManager;

public final class TransactionManagerFactory {

    private TransactionManagerFactory() { }

    public static HibernateTransactionManager getHibernateTransactionManager() {
        // Works only once Spring has set up SpringContext.
        return SpringContext.getBean(HibernateTransactionManager.class);
    }
}
