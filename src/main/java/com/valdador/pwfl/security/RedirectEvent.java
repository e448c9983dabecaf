package com.valdador.pwfl.security;

/**
 * Moments at which a sign-in provider sends the browser to a page of its own.
 */
public enum RedirectEvent {
    MANUAL_LOGOUT
}
