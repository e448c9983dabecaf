/*
 * Gives dashboard endpoint subclasses the signed-in user, taken from UserContext on each call.
 */
package com.valdador.pwfl.web.controller.api.dashboards;

import com.valdador.pwfl.administration.user.User;
import com.valdador.pwfl.administration.user.UserContext;

/**
 * What the dashboard endpoints share.
 */
public abstract class RestSupport {

    protected User getCurrentUser() {
        return UserContext.current().getUser();
    }
}
