/*
 * Stand-in for the workflow engine's checked exception, which no registry serves.
 */
package org.enhydra.shark.api.client.wfbase;

public class BaseException extends Exception {

    public BaseException(Throwable cause) {
        super(cause);
    }
}
