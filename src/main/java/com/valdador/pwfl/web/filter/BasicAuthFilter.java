/*
 * A servlet filter that logs a request in from an HTTP Basic Authorization header, for that one
 * request only. Requests without such a header, or whose path starts with an excluded prefix, go
 * down the chain untouched. Otherwise the credentials are decoded, an optional domain prefix is
 * resolved through DomainService, and UserAuthorization checks them. A failure ends the request
 * with a status code and a plain-text message, and the chain is not called. A success runs the
 * chain and then invalidates the session, and the authorization attempt itself is audited whether
 * it succeeds or fails.
 */
package com.valdador.pwfl.web.filter;

import com.google.common.collect.ImmutableMap;
import com.talrarex.util.SessionManager;
import com.valdador.pwfl.administration.user.Domain;
import com.valdador.pwfl.administration.user.DomainService;
import com.valdador.pwfl.audit.builder.ManualAuditBuilder;
import com.valdador.pwfl.audit.util.AuditTypes;
import com.valdador.pwfl.util.SpringContext;
import com.valdador.pwfl.web.security.UserAuthorization;
import com.valdador.pwfl.web.security.exception.BlockedUserException;
import com.valdador.pwfl.web.security.exception.CaptchaRequiredException;
import com.valdador.pwfl.web.security.exception.UserAuthorizationException;

import java.io.IOException;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.web.util.UrlPathHelper;

public class BasicAuthFilter implements Filter {

    private static final Logger log = LoggerFactory.getLogger(BasicAuthFilter.class);

    /**
     * Both collaborators are fetched once through SpringContext when the filter object is created
     * and are reused for every request.
     */
    private final UserAuthorization userAuthorization = SpringContext.getBean(UserAuthorization.class);
    private final DomainService domainService = SpringContext.getBean(DomainService.class);
    private UrlPathHelper pathHelper = new UrlPathHelper();
    private final String HEADER_PREFIX = "Basic";
    /**
     * isExcluded matches these entries as path prefixes, so each entry also covers any longer path
     * that begins with it. The list only matters for requests that carry a Basic header, since
     * requests without one pass through anyway.
     */
    private final List<String> excludes = Arrays.asList("/api/authentication/login",
            "/api/authentication/logout","/api/authentication/domains",
            "/api/authentication/sso/login","/api/init/database/embedded",
            "/api/init/database/standalone","/api/translation/bundle/cached/plusworkflow",
            "/api/password/expired", "/api/captcha",
            "/api/password/policy/profile","/api/password/available",
            "/api/password/change", "/api/password/recovery",
            "/api/users/unblock", "/api/password/ldap/change","/api/mobile/version",
            "/api/authentication/login/redirect", "/api/password/self/assign", "/api/system/version");

    @Override
    public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain)
            throws IOException, ServletException {
        final HttpServletRequest httpRequest = (HttpServletRequest) request;
        final HttpServletResponse httpResponse = (HttpServletResponse) response;

        final String authorization = httpRequest.getHeader("Authorization");
        // The scheme match ignores case, so "basic" and "BASIC" also qualify. A missing header or
        // any other scheme is handed on down the chain unchanged.
        if (!(authorization != null && authorization.toLowerCase()
                .startsWith(HEADER_PREFIX.toLowerCase()))) {
            chain.doFilter(request, response);
            return;
        }

        final String requestUrl = pathHelper.getPathWithinApplication(httpRequest);

        if (isExcluded(requestUrl)) {
            log.info("URL is excluded");
            chain.doFilter(request, response);
            return;
        }

        // Removes the five-character scheme name and the surrounding spaces, so a header of the
        // form "Basic <token>" leaves only <token> to decode.
        final String base64Credentials = authorization.substring(HEADER_PREFIX.length()).trim();
        byte[] credDecoded = Base64.getDecoder().decode(base64Credentials);
        String credentials = new String(credDecoded, StandardCharsets.UTF_8);
        // credentials = username:password
        final String[] values = credentials.split(":", 2);
        String username = values[0];
        String password = values[1];
        Long domainId = null;


        // A name with exactly one slash is read as domain/user, so "sales/jdoe" looks up domain
        // "sales" and authenticates "jdoe" with that domain's id. Names with no slash, or with
        // more than one, keep domainId null and are used whole.
        String[] domainUser = username.split("/");
        if (domainUser.length == 2) {
            String domainName = domainUser[0];
            Domain domain = domainService.getByName(domainName);
            if (domain == null) {
                sendHttpResponse(httpResponse, HttpServletResponse.SC_BAD_REQUEST, String.format("Domain %s does not exist", domainName));
                return;
            }
            domainId = domain.getId();
            username = domainUser[1];
        }

        // Answers 409 when SessionManager already reports this user as logged in. Like the
        // unknown-domain exit, this return comes before the try block, so it is not audited.
        if (SessionManager.isLoggedIn(username)) {
            sendHttpResponse(httpResponse, HttpServletResponse.SC_CONFLICT, "User is already logged in");
            return;
        }

        // success turns true only after authorizeUserWithMetaResult returns normally, so the audit
        // in finally records false on every exception path.
        boolean success = false;
        try {
            this.userAuthorization.authorizeUserWithMetaResult(username, password, domainId, httpRequest, true, false);
            success = true;
        } catch (UserAuthorizationException e) {
            sendHttpResponse(httpResponse, HttpServletResponse.SC_UNAUTHORIZED, e.getMessage());
            return;
        } catch (CaptchaRequiredException | BlockedUserException e) {
            sendHttpResponse(httpResponse, HttpServletResponse.SC_FORBIDDEN, e.getMessage());
            return;
        } catch(Exception e) {
            sendHttpResponse(httpResponse, HttpServletResponse.SC_INTERNAL_SERVER_ERROR, e.getMessage());
            return;
        } finally {
            // Runs after each outcome of the try, including the returns in the catch blocks. The
            // username it logs is the one with any domain prefix already removed.
            ManualAuditBuilder
                    .getInstance()
                    .type(AuditTypes.AUDIT_BASIC_AUTH)
                    .username(username)
                    .params(ImmutableMap.of(
                            "domainUser", username,
                            "url_address", requestUrl
                    ))
                    .success(success)
                    .build()
                    .log();
        }

        // Reached only after a successful authorization. The finally below invalidates the session
        // even when later filters or the handler throw, and getSession() first creates a session
        // if none exists yet.
        try {
            chain.doFilter(request, response);
        } finally {
            // we clear the session, so that the user doesn't stay logged in this app server
            HttpSession session = ((HttpServletRequest) request).getSession();
            session.invalidate();
        }

    }

    private boolean isExcluded(final String path) {
        // Tests a prefix of the path within the application as returned by UrlPathHelper, so the
        // context path does not take part in the match.
        return excludes.stream().anyMatch(exclude -> path.startsWith(exclude));
    }

    /**
     * Writes the message as the whole body and flushes it, which commits the response. Callers
     * return right after this and never call the chain.
     */
    private void sendHttpResponse(final HttpServletResponse httpResponse, final int statusCode, final String responseMessage) throws IOException {
        httpResponse.setStatus(statusCode);
        final PrintWriter writer = httpResponse.getWriter();
        writer.print(responseMessage);
        writer.flush();
    }

    @Override
    public void destroy() {
    }

    @Override
    public void init(FilterConfig filterConfig) throws ServletException {
    }
}
