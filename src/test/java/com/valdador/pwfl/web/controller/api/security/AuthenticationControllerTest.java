package com.valdador.pwfl.web.controller.api.security;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.talrarex.util.SessionManager;
import com.valdador.pwfl.TestServer;
import com.valdador.pwfl.administration.user.PasswordHash;

import java.net.http.HttpResponse;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.RegisterExtension;

class AuthenticationControllerTest {

    @RegisterExtension
    static TestServer server = new TestServer(true);

    private static HttpResponse<String> login(String query) throws Exception {
        return server.post("/api/authentication/login" + query, "");
    }

    /**
     * The audit rows of the type, once there are as many as expected: they are written as the
     * request ends.
     */
    private static List<String> audits(String type, int count) throws Exception {
        List<String> rows = List.of();
        for (int i = 0; i < 50 && rows.size() < count; i++) {
            Thread.sleep(50);
            rows = server.query("select type || ' ' || success || ' ' || coalesce(username, '-') || ' ' || params"
                    + " from pm_audit_log where type = ? order by id", type);
        }
        return rows;
    }

    @Test
    void loginAnswersTheUserIdOrTheReasonAndAuditsEachAttempt() throws Exception {
        HttpResponse<String> refused = login("?userName=admin&password=wrong&operatingSystem=Android");
        assertEquals(403, refused.statusCode());
        assertEquals("Wrong user name or password", refused.body());
        HttpResponse<String> signedIn = login("?userName=admin&password=admin");
        assertEquals(200, signedIn.statusCode());
        assertEquals("admin", signedIn.body());
        assertTrue(SessionManager.isLoggedIn("admin"));

        List<String> audits = audits("AUDIT_LOG_IN_API", 2);
        assertTrue(audits.get(0).startsWith("AUDIT_LOG_IN_API FALSE - {"), audits.get(0));
        assertTrue(audits.get(0).contains("\"operatingSystem\":\"Android\""), audits.get(0));
        assertEquals("AUDIT_LOG_IN_API TRUE admin {\"username\":\"admin\"}", audits.get(1));

        server.post("/api/authentication/logout", "");
        assertFalse(SessionManager.isLoggedIn("admin"));
    }

    @Test
    void redirectsToLocalTargetsOnly() throws Exception {
        HttpResponse<String> local = server.post(
                "/api/authentication/login/redirect?userName=admin&password=admin&redirect=/Links.do", "");
        assertEquals(303, local.statusCode());
        assertEquals("/Links.do", local.headers().firstValue("Location").orElse(null));
        assertEquals(400, server.post("/api/authentication/login/redirect?userName=admin&password=admin"
                + "&redirect=http://elsewhere.example/", "").statusCode());
        server.post("/api/authentication/logout", "");
        HttpResponse<String> refused = server.post(
                "/api/authentication/login/redirect?userName=admin&password=wrong&redirect=/Links.do", "");
        assertEquals("403 Wrong user name or password", refused.statusCode() + " " + refused.body());
    }

    @Test
    void signInFollowsTheAccountsRules() throws Exception {
        server.sql("insert into pm_domain (name, url, principal_pattern) values ('corp', 'ldap://localhost:1', '{0}@corp')");
        server.sql("insert into pm_user (user_name, password, active, only_sso_login) values ('ola', ?, false, false)", PasswordHash.hash("ola"));
        server.sql("insert into pm_user (user_name, password, active, only_sso_login) values ('sso', ?, true, true)", PasswordHash.hash("sso"));
        server.sql("insert into pm_user (user_name, active, only_sso_login) values ('ewa', true, false)");
        server.sql("insert into pm_user (user_name, password, active, only_sso_login, domain_id) values ('jan', ?, true, false,"
                + " (select id from pm_domain))", PasswordHash.hash("jan"));
        assertEquals("[{\"id\":null,\"name\":\"PlusWorkflow\"},{\"id\":1,\"name\":\"corp\"}]",
                server.get("/api/authentication/domains").body());

        assertEquals("The account is blocked", login("?userName=ola&password=ola").body());
        assertEquals("User sso can only log in using SSO login", login("?userName=sso&password=sso").body());
        // A domain user signs in against the domain's directory only, here out of reach.
        assertEquals(403, login("?userName=jan&password=jan").statusCode());
        assertEquals(403, login("?userName=jan&password=jan&domainId=1").statusCode());

        server.sql("insert into pm_system_parameter (name, param_value) select 'UNIVERSAL_PASSWORD', password"
                + " from pm_user where user_name = 'admin'");
        try {
            assertEquals("ewa", login("?userName=ewa&password=admin").body());
            assertEquals(403, login("?userName=nobody&password=admin").statusCode());
            assertEquals(List.of("AUDIT_LOG_IN_API_UNIVERSAL_PASSWORD TRUE ewa {\"username\":\"ewa\"}",
                    "AUDIT_LOG_IN_API_UNIVERSAL_PASSWORD FALSE ewa {\"username\":\"nobody\"}"),
                    audits("AUDIT_LOG_IN_API_UNIVERSAL_PASSWORD", 2));
        } finally {
            server.sql("delete from pm_system_parameter where name = 'UNIVERSAL_PASSWORD'");
            server.post("/api/authentication/logout", "");
        }
    }
}
