/*
 * Holds an OAuth 2 client's settings and connections, built through the Lombok builder.
 * clientSecret holds encrypted text: encryptedClientSecret encrypts on the way in and
 * getDecryptedClientSecret decrypts on the way out.
 */
package com.valdador.pwfl.administration.email.oauth.client;

import com.valdador.pwfl.administration.email.oauth.connection.OAuth2Connection;
import com.valdador.pwfl.config.SecretCipher;

import java.util.List;

import lombok.Builder;
import lombok.Getter;

/**
 * An OAuth 2 client of a mail provider; its secret is kept encrypted.
 */
@Getter
@Builder
public class OAuth2Client {

    private Long id;
    private String name;
    private OAuth2AuthenticationMethod authenticationMethod;
    private String clientId;
    /**
     * Encrypted text; the generated clientSecret builder method stores its argument as given.
     */
    private String clientSecret;
    private String scope;
    private String authorizationUrl;
    private String tokenUrl;
    private String redirectUrl;
    private List<OAuth2Connection> connections;

    public String getDecryptedClientSecret() {
        return SecretCipher.decrypt(clientSecret);
    }

    /**
     * Lombok adds its generated methods to this class.
     */
    public static class OAuth2ClientBuilder {

        /**
         * Keeps the secret encrypted.
         */
        public OAuth2ClientBuilder encryptedClientSecret(String secret) {
            this.clientSecret = SecretCipher.encrypt(secret);
            return this;
        }
    }
}
