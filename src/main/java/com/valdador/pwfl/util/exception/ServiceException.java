package com.valdador.pwfl.util.exception;

/**
 * A request a service cannot carry out.
 */
public class ServiceException extends RuntimeException {

    public ServiceException(String message) {
        super(message);
    }
}
