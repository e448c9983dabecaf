package com.talrarex.struts.action;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.valdador.pwfl.TestServer;

import java.net.http.HttpResponse;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.RegisterExtension;

class NewAdvanceProcessSearchActionTest {

    @RegisterExtension
    static TestServer server = new TestServer(true);

    @Test
    void keepsThePostedFormAndShowsItAfterTheRedirect() throws Exception {
        server.post("/api/authentication/login?userName=admin&password=admin", "");
        HttpResponse<String> posted = server.post("/NewAdvanceProcessSearch.do?searchId=s1&searchFormModel=e30%3D", "");
        assertEquals(302, posted.statusCode());
        assertTrue(posted.headers().firstValue("Location").get().endsWith("/NewAdvanceProcessSearch.do?searchId=s1"));
        assertTrue(server.get("/NewAdvanceProcessSearch.do?searchId=s1").body().contains("value=\"e30=\""));

        assertTrue(server.get("/NewAdvanceProcessSearch.do?searchId=s2").body().contains("Wrong search criteria"));
        assertTrue(server.post("/NewAdvanceProcessSearch.do?searchId=s2", "").body().contains("Wrong search criteria"));
        assertEquals(List.of("AUDIT_SEARCH_PROCESSES_OR_ACTIVITIES FALSE", "AUDIT_SEARCH_PROCESSES_OR_ACTIVITIES FALSE"),
                server.query("select type || ' ' || success from pm_audit_log where type like 'AUDIT_SEARCH%'"));
    }
}
