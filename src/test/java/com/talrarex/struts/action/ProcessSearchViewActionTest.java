/*
 * Calls /ProcessSearchView.do for a process definition with a saved activity view and expects a
 * redirect to /NewAdvanceProcessSearch.do under a new searchId. It then fetches that page and
 * checks that the embedded form model holds the view's value. A definition without such a view
 * answers with status 500.
 */
package com.talrarex.struts.action;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.valdador.pwfl.TestServer;
import com.valdador.pwfl.ViewData;

import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.RegisterExtension;

class ProcessSearchViewActionTest {

    @RegisterExtension
    static TestServer server = new TestServer(true);

    @Test
    void cachesTheViewsFormUnderANewSearch() throws Exception {
        ViewData.insert(server);
        server.post("/api/authentication/login?userName=admin&password=admin", "");
        // HttpClient does not follow redirects by default, so the 302 and its Location header can
        // be read.
        HttpResponse<String> redirect = server.get("/ProcessSearchView.do?processDefId=invoice&viewType=ACTIVITY");
        assertEquals(302, redirect.statusCode());
        String location = redirect.headers().firstValue("Location").get();
        assertTrue(location.contains("/NewAdvanceProcessSearch.do?searchId="));

        // The Location may be absolute, so the path is cut from it before get adds the server's
        // base address.
        String page = server.get(location.substring(location.indexOf("/NewAdvanceProcessSearch.do"))).body();
        // With (?s) the pattern spans the whole page, and the replacement leaves only the captured
        // field value.
        String encoded = page.replaceAll("(?s).*name=\"searchFormModel\" value=\"([^\"]*)\".*", "$1");
        assertTrue(new String(Base64.getDecoder().decode(encoded), StandardCharsets.UTF_8).contains("\"value\":\"Invoice 9\""));
        assertEquals(500, server.get("/ProcessSearchView.do?processDefId=leave&viewType=ACTIVITY").statusCode());
    }
}
