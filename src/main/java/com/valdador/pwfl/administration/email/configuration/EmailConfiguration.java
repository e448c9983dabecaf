/*
 * Holds one mailbox's settings for sending and reading mail, built through the Lombok builder.
 * userPassword holds encrypted text: encryptedUserPassword encrypts on the way in, and
 * getDecryptedUserPassword decrypts on the way out. The plain getter returns the encrypted form.
 */
package com.valdador.pwfl.administration.email.configuration;

import com.valdador.pwfl.administration.email.oauth.connection.OAuth2Connection;
import com.valdador.pwfl.config.SecretCipher;

import lombok.Builder;
import lombok.Getter;

/**
 * A mailbox the program sends and reads mail through; its password is kept encrypted.
 */
@Getter
@Builder
public class EmailConfiguration {

    private Long id;
    private String name;
    private String email;
    private Boolean defaultConfiguration;
    private String mailServer;
    private String smtpMailServer;
    private Integer smtpPortNumber;
    private String sourceAddress;
    private Integer timeout;
    private String mailUser;
    private Boolean useSSL;
    private Boolean useStartTLS;
    private String smtpUser;
    /**
     * Encrypted text; the generated userPassword builder method stores its argument as given.
     */
    private String userPassword;
    private Boolean debug;
    private EmailAuthenticationMethod emailAuthenticationMethod;
    private OAuth2Connection oauth2Connection;
    private Boolean bufferedSender;
    private Integer maxAttempts;
    private Integer period;
    private Integer tryAfter;
    private Boolean sendCopy;
    private String sendCopyRecipients;
    private EmailRecipientType sendCopyRecipientsType;

    public String getDecryptedUserPassword() {
        return SecretCipher.decrypt(userPassword);
    }

    /**
     * Lombok fills this builder class with its generated methods, so only the extra method is
     * written here.
     */
    public static class EmailConfigurationBuilder {

        /**
         * Keeps the password encrypted.
         */
        public EmailConfigurationBuilder encryptedUserPassword(String password) {
            this.userPassword = SecretCipher.encrypt(password);
            return this;
        }
    }
}
