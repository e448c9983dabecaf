package com.valdador.pwfl.web.support;

import javax.servlet.ServletRequestEvent;
import javax.servlet.ServletRequestListener;
import javax.servlet.http.HttpServletRequest;

import org.springframework.context.i18n.LocaleContextHolder;
import org.springframework.web.servlet.i18n.SessionLocaleResolver;

/**
 * The program's locale resolver: the language a user chose at sign-in, kept in the session,
 * else the browser's. As a request listener after Spring's, it binds that locale to each request's
 * thread, which Spring's listener then resets.
 */
public class UserLocaleResolver extends SessionLocaleResolver implements ServletRequestListener {

    @Override
    public void requestInitialized(ServletRequestEvent event) {
        LocaleContextHolder.setLocale(resolveLocale((HttpServletRequest) event.getServletRequest()));
    }

    @Override
    public void requestDestroyed(ServletRequestEvent event) { }
}
