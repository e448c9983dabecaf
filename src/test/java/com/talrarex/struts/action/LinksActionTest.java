/*
 * Checks that /Links.do shows the welcome page before sign-in, and then lists only the sets the
 * signed-in user holds a read right for. The set name is translated by the request's
 * Accept-Language header.
 */
package com.talrarex.struts.action;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.valdador.pwfl.ArchiveData;
import com.valdador.pwfl.TestServer;
import com.valdador.pwfl.administration.user.PasswordHash;

import java.net.http.HttpRequest;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.RegisterExtension;

class LinksActionTest {

    @RegisterExtension
    static TestServer server = new TestServer(true);

    @Test
    void listsTheSetsTheUserMayReadTranslated() throws Exception {
        ArchiveData.insert(server);
        server.sql("insert into pm_user (user_name, password, active, only_sso_login) values ('jan', ?, true, false)", PasswordHash.hash("jan"));
        // The right names set 1 only, so the Hidden set stays out of the list.
        server.sql("insert into pm_right (right_name, holder, is_group) values ('system.archive.links.1.read', 'jan', false)");
        server.sql("insert into pm_translation (translation_key, language, text) values ('link.1.NAME', 'pl', 'Finanse')");
        assertTrue(server.get("/Links.do").body().contains("<h1>Welcome</h1>"));
        server.post("/api/authentication/login?userName=jan&password=jan", "");

        // The language comes from the header here, not from a login parameter; with pl the name is
        // the inserted translation while the description stays as stored.
        String page = server.send(HttpRequest.newBuilder(server.uri("/Links.do")).header("Accept-Language", "pl")).body();
        assertTrue(page.contains("<tr><td>Finanse</td><td>Money matters</td></tr>"));
        assertFalse(page.contains("Hidden"));
        // With en no translation applies, so the stored name shows.
        assertTrue(server.send(HttpRequest.newBuilder(server.uri("/Links.do")).header("Accept-Language", "en")).body()
                .contains("<td>Finance</td>"));
    }
}
