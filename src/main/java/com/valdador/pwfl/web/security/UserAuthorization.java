/*
 * Decides whether a user name and password may sign in and, when asked, records the user name in
 * the session, where SessionUtils reads it back. The two thinner overloads both lead into the
 * session-based authorizeUserWithMetaResult: the first keeps only the user id and passes mobile as
 * false, the second takes the session from the request. The login type is chosen first, then the
 * credentials are checked for that type, then the account's active flag, so a blocked account is
 * reported only after its credentials were accepted.
 */
package com.valdador.pwfl.web.security;

import com.talrarex.security.authentication.AuthenticationInterceptor.LoginType;
import com.valdador.pwfl.administration.configuration.DefinedSystemParameter;
import com.valdador.pwfl.administration.configuration.SystemProperties;
import com.valdador.pwfl.administration.user.Domain;
import com.valdador.pwfl.administration.user.DomainService;
import com.valdador.pwfl.administration.user.PasswordHash;
import com.valdador.pwfl.administration.user.User;
import com.valdador.pwfl.administration.user.UserService;
import com.valdador.pwfl.i18n.MessageHelper;
import com.valdador.pwfl.web.security.exception.BlockedUserException;
import com.valdador.pwfl.web.security.exception.UserAuthorizationException;

import java.text.MessageFormat;
import java.util.Hashtable;

import javax.naming.Context;
import javax.naming.NamingException;
import javax.naming.directory.InitialDirContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import lombok.AllArgsConstructor;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Signs users in: a user of a domain by a bind to the domain's directory, everyone else by the
 * stored password hash. The universal password, where the system parameter holds its hash, signs
 * in as any user. An inactive account is refused as blocked.
 */
@Component
@AllArgsConstructor(onConstructor = @__(@Autowired))
public class UserAuthorization {

    private static final Logger log = LoggerFactory.getLogger(UserAuthorization.class);

    private final UserService userService;
    private final DomainService domainService;

    public String authorizeUser(String userName, String password, Long domainId, HttpSession session, boolean signIn)
            throws UserAuthorizationException {
        return authorizeUserWithMetaResult(userName, password, domainId, session, signIn, false).getUserId();
    }

    public UserAuthorizationResult authorizeUserWithMetaResult(String userName, String password, Long domainId,
            HttpServletRequest request, boolean signIn, boolean mobile) throws UserAuthorizationException {
        // HttpServletRequest.getSession() creates a session when the request has none, so signIn
        // can always store the user.
        return authorizeUserWithMetaResult(userName, password, domainId, request.getSession(), signIn, mobile);
    }

    /**
     * @param signIn whether the session is then signed in as the user
     * @param mobile whether a mobile app signs in; it signs in as any other client
     */
    public UserAuthorizationResult authorizeUserWithMetaResult(String userName, String password, Long domainId,
            HttpSession session, boolean signIn, boolean mobile) throws UserAuthorizationException {
        // A domain id always means a directory login, even if the password is the universal one;
        // only without a domain id is the password compared with the universal hash, and a failed
        // comparison means a plain password login.
        LoginType loginType = domainId != null ? LoginType.DOMAIN
                : PasswordHash.matches(password, SystemProperties.getString(DefinedSystemParameter.UNIVERSAL_PASSWORD))
                        ? LoginType.UNIVERSAL_PASSWORD : LoginType.PASSWORD;
        // An unknown user name leaves valid false whatever the login type, so the caller gets the
        // same message as for a wrong password.
        User user = userService.getUser(userName);
        boolean valid = user != null;
        // With the universal password neither branch runs, so any existing user name passes
        // without its own password being checked.
        if (valid && loginType == LoginType.DOMAIN) {
            Domain domain = domainService.getDomain(domainId);
            // The domain must exist and be the user's own, and only then is a bind tried; for
            // example, a user of domain 3 signing in with domainId 4 is refused without contacting
            // any directory.
            valid = domain != null && user.getDomain() != null && domainId.equals(user.getDomain().getId())
                    && bind(domain, userName, password);
        } else if (valid && loginType == LoginType.PASSWORD) {
            // A user who belongs to a domain is refused here even with the right stored password,
            // so such a user must sign in through the domain.
            valid = user.getDomain() == null && PasswordHash.matches(password, user.getPassword());
        }
        if (!valid) {
            // The exception carries the login type that was tried, so the caller can tell the
            // three ways apart.
            throw new UserAuthorizationException(MessageHelper.getMessage("Niepoprawny_login_lub_haslo"), loginType);
        }
        if (!user.isActive()) {
            throw new BlockedUserException();
        }
        if (signIn) {
            // Stores the user name from the user record, not the typed one, under the attribute
            // SessionUtils.getLoggedUserName reads.
            session.setAttribute("username", user.getUserName());
        }
        return new UserAuthorizationResult(user.getUserName(), loginType);
    }

    /**
     * Proves the password by opening a simple-authentication LDAP context at the domain's URL and
     * closing it at once; any NamingException, a wrong password or an unreachable server alike,
     * counts as refused.
     */
    private static boolean bind(Domain domain, String userName, String password) {
        // An empty password would bind anonymously.
        if (StringUtils.isEmpty(password)) {
            return false;
        }
        Hashtable<String, String> env = new Hashtable<>();
        env.put(Context.INITIAL_CONTEXT_FACTORY, "com.sun.jndi.ldap.LdapCtxFactory");
        env.put(Context.PROVIDER_URL, domain.getUrl());
        env.put(Context.SECURITY_AUTHENTICATION, "simple");
        // The pattern's {0} is replaced by the user name, e.g. "uid={0},ou=people" with jan gives
        // "uid=jan,ou=people".
        env.put(Context.SECURITY_PRINCIPAL, MessageFormat.format(domain.getPrincipalPattern(), userName));
        env.put(Context.SECURITY_CREDENTIALS, password);
        try {
            new InitialDirContext(env).close();
            return true;
        } catch (NamingException e) {
            // Only the exception message is logged, never the password.
            log.warn("Bind of {} to domain {} failed: {}", userName, domain.getName(), e.getMessage());
            return false;
        }
    }
}
