package com.valdador.pwfl.core.context;

import org.springframework.http.HttpStatus;
import org.springframework.web.bind.annotation.ResponseStatus;

/**
 * Thrown where a context is asked for outside of it, such as the signed-in user outside a
 * signed-in request.
 */
@ResponseStatus(HttpStatus.UNAUTHORIZED)
public class ContextNotActiveException extends RuntimeException {

    public ContextNotActiveException(String message) {
        super(message);
    }
}
