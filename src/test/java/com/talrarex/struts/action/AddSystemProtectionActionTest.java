/*
 * Tests the action that grants a system-module right to a user or group through a GET request, on
 * a test server with its own database. Each test seeds rows with SQL, signs in through the login
 * API, then checks the page text, the database and the answers of the Authorization right check.
 */
package com.talrarex.struts.action;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.talrarex.util.Authorization;
import com.valdador.pwfl.TestServer;
import com.valdador.pwfl.administration.user.PasswordHash;

import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.RegisterExtension;

class AddSystemProtectionActionTest {

    @RegisterExtension
    static TestServer server = new TestServer(true);

    /**
     * Callers append the holder's name; the module is always the archive document classes.
     */
    private static final String GRANT = "/AddSystemProtection.do?systemModule=System.Archive.DocClasses&userName=";

    @Test
    void grantsToAnExistingUserOrGroupOnly() throws Exception {
        server.sql("insert into pm_user (user_name, active, only_sso_login) values ('jan', true, false)");
        server.sql("insert into pm_group (name) values ('clerks')");
        // Seeded so that the empty result of the later query shows that granting the module right
        // cleared jan's document protections.
        server.sql("insert into pm_document_protection (document_id, resource, is_group) values (7, 'jan', false)");
        // Before sign-in, the action answers with the session-ended page.
        assertTrue(server.get(GRANT + "jan").body().contains("Your session has ended"));
        server.post("/api/authentication/login?userName=admin&password=admin", "");

        String page = server.get(GRANT + "jan").body();
        assertTrue(page.contains("The right was granted"));
        assertTrue(page.contains("<td>jan</td><td>false</td><td>system.archive.docclasses</td>"));
        // Per these asserts, checkRight gives 0 for a held right and -1 otherwise; the right asked
        // for sits below the granted module, on document class 5, so a 0 shows the grant reaches
        // down the tree.
        assertEquals(0, Authorization.checkRight("system.archive.docclasses.5.read", "jan", false, false));
        assertEquals(List.of(), server.query("select resource from pm_document_protection"));

        // The group starts without the right, so the 0 after the isGroup=true request shows that
        // grant worked.
        assertEquals(-1, Authorization.checkRight("system.archive.docclasses.5.read", "clerks", true, false));
        server.get(GRANT + "clerks&isGroup=true");
        assertEquals(0, Authorization.checkRight("system.archive.docclasses.5.read", "clerks", true, false));

        // An unknown holder gets no success message and no pm_right row.
        assertFalse(server.get(GRANT + "nobody").body().contains("The right was granted"));
        assertEquals(List.of(), server.query("select holder from pm_right where holder = 'nobody'"));
        // A missing user name and a missing module each get their own message.
        assertTrue(server.get(GRANT).body().contains("No user name was given"));
        assertTrue(server.get("/AddSystemProtection.do?userName=jan").body().contains("No system module was given"));
    }

    @Test
    void sendsAUserWithoutTheAdminRightToWelcome() throws Exception {
        // The stored hash is of the password ola, so ola signs in but holds no administration
        // right.
        server.sql("insert into pm_user (user_name, password, active, only_sso_login) values ('ola', ?, true, false)", PasswordHash.hash("ola"));
        server.post("/api/authentication/login?userName=ola&password=ola", "");
        // Without the administration right the action shows the welcome page and writes no right.
        assertTrue(server.get(GRANT + "ola").body().contains("<h1>Welcome</h1>"));
        assertEquals(List.of(), server.query("select holder from pm_right where holder = 'ola'"));
    }
}
