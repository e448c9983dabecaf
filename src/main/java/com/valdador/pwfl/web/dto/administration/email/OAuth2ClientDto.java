/*
 * Converts an OAuth2 client and its list of connections between entity and transfer form. Each
 * direction maps the client's scalar fields one to one and converts every connection through the
 * matching OAuth2ConnectionDto constructor or toEntity, keeping list order.
 */
package com.valdador.pwfl.web.dto.administration.email;

import com.valdador.pwfl.administration.email.oauth.client.OAuth2AuthenticationMethod;
import com.valdador.pwfl.administration.email.oauth.client.OAuth2Client;
import com.valdador.pwfl.administration.email.oauth.connection.OAuth2Connection;

import java.util.LinkedList;
import java.util.List;
import java.util.stream.Collectors;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Getter
@Setter
@NoArgsConstructor
public class OAuth2ClientDto {

    /**
     * The secret is read through the entity's decrypted accessor, while toEntity passes the
     * clientSecret field to the builder's encryptedClientSecret slot.
     */
    public OAuth2ClientDto(OAuth2Client oAuth2Client) {
        this.id = oAuth2Client.getId();
        this.name = oAuth2Client.getName();
        this.clientId = oAuth2Client.getClientId();
        this.clientSecret = oAuth2Client.getDecryptedClientSecret();
        this.scope = oAuth2Client.getScope();
        this.authorizationUrl = oAuth2Client.getAuthorizationUrl();
        this.tokenUrl = oAuth2Client.getTokenUrl();
        this.redirectUrl = oAuth2Client.getRedirectUrl();
        this.authenticationMethod = oAuth2Client.getAuthenticationMethod();
        // A null connection list on the entity becomes an empty list, so connections is never null
        // after this constructor; for example a client without connections yields a DTO with zero
        // entries.
        List<OAuth2ConnectionDto> oAuth2ConnectionDtos = new LinkedList<>();
        if (oAuth2Client.getConnections() != null) {
            oAuth2ConnectionDtos = oAuth2Client.getConnections().stream().map(OAuth2ConnectionDto::new).collect(Collectors.toList());
        }
        this.connections = oAuth2ConnectionDtos;
    }

    public OAuth2Client toEntity() {
        // The same null guard applies in reverse: unset connections produce an empty list for the
        // entity instead of null.
        List<OAuth2Connection> connectionsList = new LinkedList<>();
        if (connections != null) {
            connectionsList = connections.stream().map(OAuth2ConnectionDto::toEntity).collect(Collectors.toList());
        }

        return OAuth2Client.builder()
                .id(id)
                .name(name)
                .authenticationMethod(authenticationMethod)
                .clientId(clientId)
                .encryptedClientSecret(clientSecret)
                .scope(scope)
                .authorizationUrl(authorizationUrl)
                .tokenUrl(tokenUrl)
                .redirectUrl(redirectUrl)
                .connections(connectionsList)
                .build();
    }

    private Long id;
    private String name;
    private OAuth2AuthenticationMethod authenticationMethod;
    private String clientId;
    private String clientSecret;
    private String scope;
    private String authorizationUrl;
    private String tokenUrl;
    private String redirectUrl;
    private List<OAuth2ConnectionDto> connections;
}
