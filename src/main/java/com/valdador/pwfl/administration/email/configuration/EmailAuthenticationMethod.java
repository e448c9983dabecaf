package com.valdador.pwfl.administration.email.configuration;

/**
 * How the program signs in to a mail server: not at all, with a password, or through OAuth 2.
 */
public enum EmailAuthenticationMethod {
    NONE,
    PASSWORD,
    OAUTH2
}
