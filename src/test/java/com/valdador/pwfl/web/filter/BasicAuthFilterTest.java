/*
 * Checks HTTP Basic authentication against a running test server, where every request carries an
 * Authorization header built from "user:password" text. A successful call must answer without
 * leaving the user logged in, even when the endpoint behind the filter then fails, and each such
 * call is written to the audit log. The test then covers a wrong password, an unknown domain
 * prefix, and a user who already holds an interactive login.
 */
package com.valdador.pwfl.web.filter;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import com.talrarex.util.SessionManager;
import com.valdador.pwfl.TestServer;

import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.RegisterExtension;

class BasicAuthFilterTest {

    @RegisterExtension
    static TestServer server = new TestServer(true);

    private static HttpResponse<String> call(String credentials) throws Exception {
        return call(credentials, "/api/system/parameters/supportedLanguages");
    }

    private static HttpResponse<String> call(String credentials, String path) throws Exception {
        // The credentials are encoded as UTF-8 and then Base64, so "admin:admin" becomes "Basic
        // YWRtaW46YWRtaW4=".
        String header = "Basic " + Base64.getEncoder().encodeToString(credentials.getBytes(StandardCharsets.UTF_8));
        return server.send(HttpRequest.newBuilder(server.uri(path)).header("Authorization", header).GET());
    }

    @Test
    void authorizesEachCallWithoutLeavingASession() throws Exception {
        HttpResponse<String> allowed = call("admin:admin");
        assertEquals(200, allowed.statusCode());
        assertEquals("[\"pl\",\"en\"]", allowed.body());
        // The call above succeeded, yet no session for admin remains.
        assertFalse(SessionManager.isLoggedIn("admin"));
        // A call that fails past the filter leaves no session either.
        assertEquals(500, call("admin:admin", "/api/dashboards/999").statusCode());
        assertFalse(SessionManager.isLoggedIn("admin"));
        // There are exactly two audit rows, one for each authorized call so far, including the
        // call that ended in 500.
        assertEquals("[AUDIT_BASIC_AUTH admin TRUE, AUDIT_BASIC_AUTH admin TRUE]",
                server.query("select type || ' ' || username || ' ' || success from pm_audit_log").toString());

        assertEquals(401, call("admin:wrong").statusCode());
        // A prefix before the slash is read as a domain. An unknown domain is refused with 400 and
        // this message, before the password is checked.
        assertEquals("Domain nosuch does not exist", call("nosuch/admin:admin").body());
        assertEquals(400, call("nosuch/admin:admin").statusCode());

        // The login endpoint opens a session for admin, so the Basic call below is refused with
        // 409 instead of sharing that login.
        server.post("/api/authentication/login?userName=admin&password=admin", "");
        HttpResponse<String> elsewhere = call("admin:admin");
        assertEquals(409, elsewhere.statusCode());
        assertEquals("User is already logged in", elsewhere.body());
    }
}
