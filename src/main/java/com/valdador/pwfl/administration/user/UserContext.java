/*
 * Wraps the account of the request's signed-in user, found by the session's user name through
 * UserService.
 */
package com.valdador.pwfl.administration.user;

import com.valdador.pwfl.core.context.ContextNotActiveException;
import com.valdador.pwfl.util.SpringContext;
import com.valdador.pwfl.web.util.SessionUtils;

import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * The signed-in user of the current request.
 */
@Getter
@AllArgsConstructor
public class UserContext {

    private final User user;

    public static UserContext current() {
        String userName = SessionUtils.getLoggedUserName();
        // Both a missing session name and a name with no account end in the exception below.
        User user = userName != null ? SpringContext.getBean(UserService.class).getUser(userName) : null;
        if (user == null) {
            throw new ContextNotActiveException("No signed-in user");
        }
        return new UserContext(user);
    }
}
