/*
 * Unchecked exception that carries only the caller's message.
 */
package com.valdador.pwfl.web.controller.api.scheduledtasks.exception;

public class ScheduledTaskNotAvailableException extends RuntimeException {

    public ScheduledTaskNotAvailableException(String message) {
        super(message);
    }
}
