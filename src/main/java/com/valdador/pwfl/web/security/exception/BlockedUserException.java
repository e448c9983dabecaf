package com.valdador.pwfl.web.security.exception;

import com.valdador.pwfl.web.exception.TranslatedException;

/**
 * The account may not sign in: it is not active.
 */
public class BlockedUserException extends TranslatedException {

    public BlockedUserException() {
        super("Konto_zablokowane");
    }
}
