/*
 * Copies the seven fields of an OAuth2 connection (tokens, expiry, scope, email and a numeric
 * clientId) to and from a transfer object.
 */
package com.valdador.pwfl.web.dto.administration.email;

import com.valdador.pwfl.administration.email.oauth.connection.OAuth2Connection;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Getter
@Setter
@NoArgsConstructor
public class OAuth2ConnectionDto {

    /**
     * A null connection throws NullPointerException; EmailConfigurationDto checks for null before
     * calling this constructor.
     */
    public OAuth2ConnectionDto(OAuth2Connection oAuth2Connection) {
        this.id = oAuth2Connection.getId();
        this.accessToken = oAuth2Connection.getAccessToken();
        this.expires = oAuth2Connection.getExpires();
        this.scope = oAuth2Connection.getScope();
        this.refreshToken = oAuth2Connection.getRefreshToken();
        this.email = oAuth2Connection.getEmail();
        this.clientId = oAuth2Connection.getClientId();
    }

    public OAuth2Connection toEntity() {
        return OAuth2Connection.builder()
                .id(id)
                .accessToken(accessToken)
                .expires(expires)
                .refreshToken(refreshToken)
                .email(email)
                .clientId(clientId)
                .scope(scope)
                .build();
    }

    private Long id;
    private String accessToken;
    private Long expires;
    private String scope;
    private String refreshToken;
    private String email;
    /**
     * clientId is a plain Long rather than a nested client object, so converting a connection
     * never recurses back into OAuth2ClientDto.
     */
    private Long clientId;
}
