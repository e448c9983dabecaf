package com.valdador.pwfl.administration.email.configuration;

/**
 * How a copy of a mail is addressed.
 */
public enum EmailRecipientType {
    TO,
    CC,
    BCC
}
