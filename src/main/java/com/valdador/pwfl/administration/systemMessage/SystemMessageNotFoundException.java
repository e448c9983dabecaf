/*
 * A checked exception whose message names the system message id that a lookup could not find.
 */
package com.valdador.pwfl.administration.systemMessage;

public class SystemMessageNotFoundException extends Exception {

    public SystemMessageNotFoundException(long id) {
        super("System message " + id + " does not exist");
    }
}
