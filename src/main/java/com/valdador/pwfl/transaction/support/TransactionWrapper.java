/*
 * Runs callbacks inside a transaction of the Hibernate transaction manager through a Spring
 * TransactionTemplate, with or without a result. The sneaky variant lets a callback throw checked
 * exceptions: call rethrows them undeclared, the template rolls back and wraps them in
 * UndeclaredThrowableException, and the catch unwraps them again for the caller.
 */
package com.valdador.pwfl.transaction.support;

import com.valdador.pwfl.transaction.TransactionManagerFactory;

import java.lang.reflect.UndeclaredThrowableException;
import java.util.function.Consumer;

import lombok.AllArgsConstructor;
import lombok.SneakyThrows;

import org.springframework.transaction.TransactionStatus;
import org.springframework.transaction.support.TransactionCallback;
import org.springframework.transaction.support.TransactionTemplate;

/**
 * Runs a callback in a Hibernate transaction, committed when the callback returns and rolled back
 * when it throws.
 */
@AllArgsConstructor
public class TransactionWrapper {

    private final TransactionTemplate template;

    /**
     * Builds a new template on each call, with the template's default transaction settings.
     */
    public static TransactionWrapper get() {
        return new TransactionWrapper(new TransactionTemplate(TransactionManagerFactory.getHibernateTransactionManager()));
    }

    public <T> T doInHibernateTransaction(TransactionCallback<T> callback) {
        return template.execute(callback);
    }

    public void doInHibernateTransaction(Consumer<TransactionStatus> action) {
        template.executeWithoutResult(action);
    }

    /**
     * As {@link #doInHibernateTransaction(TransactionCallback)}, for a callback that throws checked
     * exceptions: they reach the caller unwrapped.
     */
    @SneakyThrows
    public <T> T doInSneakyHibernateTransaction(SneakyTransactionCallback<T> callback) {
        try {
            return template.execute(status -> call(callback, status));
        } catch (UndeclaredThrowableException e) {
            // Rethrows the original checked exception; runtime exceptions and errors pass through
            // the template unwrapped.
            throw e.getUndeclaredThrowable();
        }
    }

    @SneakyThrows
    private static <T> T call(SneakyTransactionCallback<T> callback, TransactionStatus status) {
        return callback.doInTransaction(status);
    }

    @FunctionalInterface
    public interface SneakyTransactionCallback<T> {

        T doInTransaction(TransactionStatus status) throws Exception;
    }
}
