package com.valdador.pwfl.administration.email.oauth.connection;

import lombok.Builder;
import lombok.Getter;

/**
 * The tokens an OAuth 2 client holds for a mailbox.
 */
@Getter
@Builder
public class OAuth2Connection {

    private Long id;
    private String accessToken;
    private Long expires;
    private String scope;
    private String refreshToken;
    private String email;
    private Long clientId;
}
