/*
 * Signs in as admin, checks that SessionManager reports the name as signed in, then calls
 * /Logout.do and checks the signed-out page and that the name is no longer reported.
 * SessionManager can be read directly because the server runs in this JVM.
 */
package com.talrarex.struts.action;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.talrarex.util.SessionManager;
import com.valdador.pwfl.TestServer;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.RegisterExtension;

class LogoutActionTest {

    @RegisterExtension
    static TestServer server = new TestServer(true);

    @Test
    void endsTheSessionAndShowsTheSignedOutPage() throws Exception {
        server.post("/api/authentication/login?userName=admin&password=admin", "");
        assertTrue(SessionManager.isLoggedIn("admin"));
        assertTrue(server.get("/Logout.do").body().contains("You have signed out"));
        assertFalse(SessionManager.isLoggedIn("admin"));
    }
}
