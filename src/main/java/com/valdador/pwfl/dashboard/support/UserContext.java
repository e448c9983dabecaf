/*
 * Spring bean that gives the dashboard code the signed-in user from the administration
 * UserContext.
 */
package com.valdador.pwfl.dashboard.support;

import com.valdador.pwfl.administration.user.User;

import org.springframework.stereotype.Component;

/**
 * The signed-in user, for the dashboards.
 */
@Component
public class UserContext {

    public User getUser() {
        // Reads the static current context afresh on every call.
        return com.valdador.pwfl.administration.user.UserContext.current().getUser();
    }
}
