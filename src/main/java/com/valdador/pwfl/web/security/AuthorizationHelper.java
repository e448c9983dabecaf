package com.valdador.pwfl.web.security;

import com.talrarex.database.authorization.RightTreeBuilder;
import com.talrarex.util.Authorization;
import com.valdador.pwfl.web.util.SessionUtils;

import org.springframework.http.HttpStatus;
import org.springframework.stereotype.Component;
import org.springframework.web.server.ResponseStatusException;

@Component
public class AuthorizationHelper {

    /**
     * Passes where the signed-in user holds the administration right (or one above it), alone or
     * through a group. Otherwise runs onRefused, then refuses the request with 403.
     */
    public void assertFullAdministrationRights(Runnable onRefused) {
        String userName = SessionUtils.getLoggedUserName();
        if (userName == null
                || Authorization.CheckRight(RightTreeBuilder.builder().system().admin().build(), userName, false, true) != 0) {
            onRefused.run();
            throw new ResponseStatusException(HttpStatus.FORBIDDEN);
        }
    }
}
