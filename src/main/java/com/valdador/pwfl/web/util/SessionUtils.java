/*
 * Reads the signed-in user's name from the "username" session attribute that UserAuthorization
 * sets at sign-in.
 */
package com.valdador.pwfl.web.util;

import javax.servlet.http.HttpSession;

import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

/**
 * The signed-in user of the current request.
 */
public final class SessionUtils {

    private SessionUtils() { }

    /**
     * @return the user's name, or null outside a signed-in request
     */
    public static String getLoggedUserName() {
        // Off a request thread, e.g. in a background job, there are no request attributes, which
        // gives null.
        ServletRequestAttributes attributes = (ServletRequestAttributes) RequestContextHolder.getRequestAttributes();
        // getSession(false) never creates a session, so asking for the user does not start one.
        HttpSession session = attributes != null ? attributes.getRequest().getSession(false) : null;
        return session != null ? (String) session.getAttribute("username") : null;
    }

    public static String getLoggedUserNameOrUnknown() {
        String userName = getLoggedUserName();
        return userName != null ? userName : "unknown";
    }
}
