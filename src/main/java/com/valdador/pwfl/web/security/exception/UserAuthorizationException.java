package com.valdador.pwfl.web.security.exception;

import com.talrarex.security.authentication.AuthenticationInterceptor.LoginType;

import lombok.Getter;

/**
 * A refused sign-in, with the way it was tried.
 */
@Getter
public class UserAuthorizationException extends Exception {

    private final LoginType loginType;

    public UserAuthorizationException(String message, LoginType loginType) {
        super(message);
        this.loginType = loginType;
    }
}
