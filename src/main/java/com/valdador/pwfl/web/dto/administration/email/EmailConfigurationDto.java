/*
 * Carries an email server configuration between the entity layer and callers, in both directions.
 * The entity constructor copies every setting field by field and wraps a present OAuth2 connection
 * in its own transfer object. toEntity rebuilds an entity from the current field values through
 * the entity builder, converting the nested connection back the same way. Fields can be changed
 * through the generated setters in between, so toEntity reflects whatever state the object holds
 * when it is called.
 */
package com.valdador.pwfl.web.dto.administration.email;

import com.valdador.pwfl.administration.email.configuration.EmailAuthenticationMethod;
import com.valdador.pwfl.administration.email.configuration.EmailConfiguration;
import com.valdador.pwfl.administration.email.configuration.EmailRecipientType;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Getter
@Setter
@NoArgsConstructor
public class EmailConfigurationDto {

    /**
     * Reads from a non-null entity; a null argument fails on the first getter call with
     * NullPointerException.
     */
    public EmailConfigurationDto(EmailConfiguration emailConfiguration) {
        this.id = emailConfiguration.getId();
        this.name = emailConfiguration.getName();
        this.email = emailConfiguration.getEmail();
        this.defaultConfiguration = emailConfiguration.getDefaultConfiguration();
        this.mailServer = emailConfiguration.getMailServer();
        this.smtpMailServer = emailConfiguration.getSmtpMailServer();
        this.smtpPortNumber = emailConfiguration.getSmtpPortNumber();
        this.sourceAddress = emailConfiguration.getSourceAddress();
        this.timeout = emailConfiguration.getTimeout();
        this.mailUser = emailConfiguration.getMailUser();
        this.useSSL = emailConfiguration.getUseSSL();
        this.useStartTLS = emailConfiguration.getUseStartTLS();
        this.smtpUser = emailConfiguration.getSmtpUser();
        // The password comes from the entity's decrypted accessor, while toEntity hands this same
        // field to the builder's encryptedUserPassword slot.
        this.userPassword = emailConfiguration.getDecryptedUserPassword();
        this.debug = emailConfiguration.getDebug();
        this.emailAuthenticationMethod = emailConfiguration.getEmailAuthenticationMethod();
        // The field is named bufferSender while the entity uses bufferedSender; both directions
        // map one onto the other by hand.
        this.bufferSender = emailConfiguration.getBufferedSender();
        this.maxAttempts = emailConfiguration.getMaxAttempts();
        this.period = emailConfiguration.getPeriod();
        this.tryAfter = emailConfiguration.getTryAfter();
        this.sendCopy = emailConfiguration.getSendCopy();
        this.sendCopyRecipients = emailConfiguration.getSendCopyRecipients();
        this.sendCopyRecipientsType = emailConfiguration.getSendCopyRecipientsType();
        // A missing connection leaves oauth2Connection null rather than an empty object, and
        // toEntity relies on that null to pass null back.
        if (emailConfiguration.getOauth2Connection() != null) {
            this.oauth2Connection = new OAuth2ConnectionDto(emailConfiguration.getOauth2Connection());
        }
    }

    /**
     * Primitive fields cannot hold null, so an object made with the no-argument constructor and
     * left unset yields false and 0 for them here, while reference fields such as sendCopy stay
     * null.
     */
    public EmailConfiguration toEntity() {
        return EmailConfiguration.builder()
                .id(id)
                .name(name)
                .email(email)
                .defaultConfiguration(defaultConfiguration)
                .mailServer(mailServer)
                .smtpMailServer(smtpMailServer)
                .smtpPortNumber(smtpPortNumber)
                .sourceAddress(sourceAddress)
                .timeout(timeout)
                .mailUser(mailUser)
                .useSSL(useSSL)
                .useStartTLS(useStartTLS)
                .smtpUser(smtpUser)
                .encryptedUserPassword(userPassword)
                .debug(debug)
                .emailAuthenticationMethod(emailAuthenticationMethod)
                .oauth2Connection(oauth2Connection != null ? oauth2Connection.toEntity() : null)
                .bufferedSender(bufferSender)
                .maxAttempts(maxAttempts)
                .period(period)
                .tryAfter(tryAfter)
                .sendCopy(sendCopy)
                .sendCopyRecipients(sendCopyRecipients)
                .sendCopyRecipientsType(sendCopyRecipientsType)
                .build();
    }

    private Long id;
    private String name;
    private String email;
    private boolean defaultConfiguration;
    private String mailServer;
    private String smtpMailServer;
    private int smtpPortNumber;
    private String sourceAddress;
    private int timeout;
    private String mailUser;
    private boolean useSSL;
    private boolean useStartTLS;
    private String smtpUser;
    private String userPassword;
    private boolean debug;
    private EmailAuthenticationMethod emailAuthenticationMethod;
    private OAuth2ConnectionDto oauth2Connection;
    private boolean bufferSender;
    private int maxAttempts;
    private int period;
    private int tryAfter;
    /**
     * Unlike the other flags this one is a boxed Boolean, so it can hold null as well as true or
     * false.
     */
    private Boolean sendCopy;
    private String sendCopyRecipients;
    private EmailRecipientType sendCopyRecipientsType;
}
