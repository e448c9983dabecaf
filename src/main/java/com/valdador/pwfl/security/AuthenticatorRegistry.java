/*
 * Finds a sign-in provider by name among the Authenticator beans that Spring injects; the first
 * match wins.
 */
package com.valdador.pwfl.security;

import java.util.Collections;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * The sign-in providers among the program's beans.
 */
@Component
public class AuthenticatorRegistry {

    /**
     * Not required, so with no such bean the empty list stays and every lookup returns null.
     */
    @Autowired(required = false)
    private List<Authenticator> authenticators = Collections.emptyList();

    public Authenticator getAuthenticator(String name) {
        return authenticators.stream().filter(authenticator -> authenticator.getName().equals(name))
                .findFirst().orElse(null);
    }
}
