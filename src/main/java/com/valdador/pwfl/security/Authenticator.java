package com.valdador.pwfl.security;

import java.util.Map;

/**
 * A sign-in provider: its name, as kept in the session's "ssoProvider", and the paths it sends
 * the browser to.
 */
public interface Authenticator {

    String getName();

    Map<RedirectEvent, String> getRedirections();
}
