package com.valdador.pwfl.web.security;

import com.talrarex.security.authentication.AuthenticationInterceptor.LoginType;

import lombok.Value;

/**
 * A sign-in: the user's id (the user name) and how the user signed in.
 */
@Value
public class UserAuthorizationResult {

    String userId;
    LoginType loginType;
}
