package com.valdador.pwfl.web.support;

import org.springframework.web.servlet.i18n.SessionLocaleResolver;

/**
 * The program's locale resolver: the language a user chose at sign-in, kept in the session,
 * else the browser's.
 */
public class UserLocaleResolver extends SessionLocaleResolver {
}
