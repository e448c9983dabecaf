/*
 * Drives /Goto.do against the archive rows of ArchiveData. Searching a document class or a set
 * with index values returns the file body when one document matches, a list when several do, and
 * the welcome page when none does or the name is unknown. A user without the read right is refused
 * unless a system parameter turns that check off.
 */
package com.talrarex.struts.action;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.valdador.pwfl.ArchiveData;
import com.valdador.pwfl.TestServer;
import com.valdador.pwfl.administration.user.PasswordHash;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.RegisterExtension;

class GotoActionTest {

    @RegisterExtension
    static TestServer server = new TestServer(true);

    @BeforeAll
    static void archive() throws Exception {
        ArchiveData.insert(server);
    }

    @Test
    void opensTheOneMatchListsSeveralAndElseWelcomes() throws Exception {
        // Logging out first leaves no earlier session, since both tests share the server and its
        // cookie jar and their order isn't declared here.
        server.post("/api/authentication/logout", "");
        server.post("/api/authentication/login?userName=admin&password=admin", "");

        // %5B and %5D encode [ and ], so the parameter is indices[Number]; A-1 in Invoices matches
        // only document 1, and the body is file 4, its second file version, not file 1.
        assertEquals("file 4", server.get("/Goto.do?search=class&name=Invoices&indices%5BNumber%5D=A-1").body());
        // Also naming the index in a plain indices parameter gives the same single match.
        assertEquals("file 4", server.get("/Goto.do?search=class&name=Invoices&indices=Number&indices%5BNumber%5D=A-1").body());
        String list = server.get("/Goto.do?search=class&name=Invoices").body();
        // Without index values both Invoices documents match, so a two-row list comes back instead
        // of a file.
        assertTrue(list.contains("<tr><td>1</td><td>Invoices</td><td>4</td>") && list.contains("<tr><td>2</td><td>Invoices</td><td>2</td>"));
        // An index value no document holds falls back to the welcome page, as does an unknown
        // class name.
        assertTrue(server.get("/Goto.do?search=class&name=Invoices&indices%5BNumber%5D=Z").body().contains("<h1>Welcome</h1>"));
        assertTrue(server.get("/Goto.do?search=class&name=Nothing").body().contains("<h1>Welcome</h1>"));

        // The set Finance joins its Number to the Invoices Number, so A-2 finds document 2 and
        // returns file 2.
        assertEquals("file 2", server.get("/Goto.do?search=link&name=Finance&indices%5BNumber%5D=A-2").body());
        list = server.get("/Goto.do?search=link&name=Finance").body();
        // The set listing shows index values with a trailing "; " and leaves out the Contracts
        // document, though it also holds A-1, since only Invoices is joined to the set.
        assertTrue(list.contains("Documents of the set Finance") && list.contains("<td>A-1; </td>") && !list.contains("Contracts"));

        // With a pl translation of the set index and a login in pl, the lookup still works and the
        // list labels the search by the translated text.
        server.sql("insert into pm_translation (translation_key, language, text) values ('linkIndex.1.NAME', 'pl', 'Numer')");
        server.post("/api/authentication/login?userName=admin&password=admin&language=pl", "");
        assertEquals("file 2", server.get("/Goto.do?search=link&name=Finance&indices%5BNumber%5D=A-2").body());
        assertTrue(server.get("/Goto.do?search=link&name=Finance").body().contains("Searched by: Numer"));
    }

    @Test
    void refusesAUserWithoutTheReadRight() throws Exception {
        server.sql("insert into pm_user (user_name, password, active, only_sso_login) values ('jan', ?, true, false)", PasswordHash.hash("jan"));
        server.post("/api/authentication/logout", "");
        server.post("/api/authentication/login?userName=jan&password=jan", "");
        assertTrue(server.get("/Goto.do?search=class&name=Invoices").body().contains("You have no right to this"));
        assertTrue(server.get("/Goto.do?search=link&name=Finance").body().contains("You have no right to this"));
        server.sql("insert into pm_system_parameter (name, param_value) values ('AUTHORIZE_USER_FOR_FILE', 'false')");
        assertEquals("file 3", server.get("/Goto.do?search=class&name=Contracts&indices%5BNumber%5D=A-1").body());
        // Deleting every system parameter undoes the switch so it can't carry into the other test
        // on this server.
        server.sql("delete from pm_system_parameter");
    }
}
