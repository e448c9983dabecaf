package com.valdador.pwfl.administration.email.oauth.client;

/**
 * How an OAuth 2 client shows its secret to the token endpoint.
 */
public enum OAuth2AuthenticationMethod {
    CLIENT_SECRET_BASIC,
    CLIENT_SECRET_POST
}
