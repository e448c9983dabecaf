/*
 * An unchecked exception for a missing user, with a default message.
 */
package com.valdador.pwfl.administration.user.exception;

public class UserNotFoundException extends RuntimeException {

    public UserNotFoundException() {
        super("User not found");
    }

    public UserNotFoundException(String message) {
        super(message);
    }
}
