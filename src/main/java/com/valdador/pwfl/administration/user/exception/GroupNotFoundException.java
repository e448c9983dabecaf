/*
 * A checked exception for a group that cannot be found.
 */
package com.valdador.pwfl.administration.user.exception;

public class GroupNotFoundException extends Exception {

    public GroupNotFoundException(String message) {
        super(message);
    }
}
