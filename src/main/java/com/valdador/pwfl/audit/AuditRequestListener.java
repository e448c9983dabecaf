/*
 * Finishes audit entries when requests end. A request that left an AuditLog in its attribute
 * "audit" gets the session's signed-in user name if it has none, then a stop time, and is then
 * written with log().
 */
package com.valdador.pwfl.audit;

import java.util.Date;

import javax.servlet.ServletRequestEvent;
import javax.servlet.ServletRequestListener;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

/**
 * Writes the audit entry a request left in its attribute "audit" once the request ends.
 */
public class AuditRequestListener implements ServletRequestListener {

    @Override
    public void requestInitialized(ServletRequestEvent event) { }

    @Override
    public void requestDestroyed(ServletRequestEvent event) {
        Object audit = event.getServletRequest().getAttribute("audit");
        if (audit instanceof AuditLog) {
            AuditLog entry = (AuditLog) audit;
            // A name set while building is kept, and only a null name is filled from the session.
            if (entry.getUsername() == null) {
                entry.setUsername(signedInUser((HttpServletRequest) event.getServletRequest()));
            }
            entry.setStopped(new Date());
            entry.log();
        }
    }

    private static String signedInUser(HttpServletRequest request) {
        // getSession(false) creates no session, so a request without one leaves the name null.
        HttpSession session = request.getSession(false);
        try {
            return session != null ? (String) session.getAttribute("username") : null;
        } catch (IllegalStateException invalidated) {
            return null;
        }
    }
}
