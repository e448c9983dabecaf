package com.valdador.pwfl.core.context;

/**
 * Thrown where a context is asked for outside of it, such as the signed-in user outside a
 * signed-in request.
 */
public class ContextNotActiveException extends RuntimeException {

    public ContextNotActiveException(String message) {
        super(message);
    }
}
