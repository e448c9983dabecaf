/*
 * Calls the summary endpoints used to build views, against workflow, view and archive seed data
 * and a second user. These cover the activities of a view with paging and a text filter, process
 * variables, locales, views and document classes. A second test checks that a user without full
 * administration gets 403. Each test logs out and signs in again first, so neither depends on the
 * session the other leaves behind.
 */
package com.valdador.pwfl.web.controller.api.workflow.summary;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.valdador.pwfl.ArchiveData;
import com.valdador.pwfl.TestServer;
import com.valdador.pwfl.ViewData;
import com.valdador.pwfl.WorkflowData;
import com.valdador.pwfl.administration.user.PasswordHash;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.RegisterExtension;

class SummaryControllerTest {

    @RegisterExtension
    static TestServer server = new TestServer(true);

    @BeforeAll
    static void data() throws Exception {
        WorkflowData.insert(server);
        ViewData.insert(server);
        ArchiveData.insert(server);
        server.sql("insert into pm_user (user_name, password, active, only_sso_login) values ('jan', ?, true, false)", PasswordHash.hash("jan"));
    }

    @Test
    void answersFromPackageViewsLocalesAndClasses() throws Exception {
        server.post("/api/authentication/logout", "");
        server.post("/api/authentication/login?userName=admin&password=admin", "");

        // With limit 1 only the first activity is returned, while total still counts both
        // activities of view 1.
        assertEquals("{\"data\":[{\"activityDefId\":\"register\",\"name\":\"Register the invoice\"}],\"total\":2}",
                server.get("/api/summary/activities?viewId=1&limit=1").body());
        // The upper-case query still matches "Approve", so the match ignores case and total drops
        // to 1.
        assertEquals("{\"data\":[{\"activityDefId\":\"approve\",\"name\":\"Approve the invoice\"}],\"total\":1}",
                server.get("/api/summary/activities?viewId=1&query=APPR").body());
        // An empty viewId answers null data and total 0 rather than an error.
        assertEquals("{\"data\":null,\"total\":0}", server.get("/api/summary/activities?viewId=").body());
        // View 2 can be read by id below, yet both its activity and variable summaries answer 500.
        assertEquals(500, server.get("/api/summary/activities?viewId=2").statusCode());
        assertEquals(500, server.get("/api/summary/process/variables?viewId=2").statusCode());

        // "E" matches the locale key "en" regardless of case.
        assertEquals("{\"data\":[{\"localeKey\":\"en\",\"name\":\"en\"}],\"total\":1}", server.get("/api/summary/locale?query=E").body());
        assertEquals("[{\"id\":1,\"name\":\"Invoices\",\"userName\":\"admin\"}]", server.get("/api/summary/view").body());
        assertEquals("{\"id\":2,\"name\":\"Two processes\",\"userName\":\"admin\"}", server.get("/api/summary/view/2").body());
        assertEquals("[{\"id\":\"department\",\"name\":\"Department\",\"type\":\"STRING\"},{\"id\":\"amount\",\"name\":\"Amount\","
                + "\"type\":\"FLOAT\"},{\"id\":\"approver\",\"name\":\"Approver\",\"type\":\"STRING\"}]",
                server.get("/api/summary/process/variables?viewId=1").body());
        // "con" matches "Contracts" regardless of case; only class 2 matches.
        assertEquals("{\"data\":[{\"id\":2,\"translatedName\":\"Contracts\"}],\"total\":1}",
                server.get("/api/summary/documentclass?query=con").body());
    }

    @Test
    void refusesAUserWithoutFullAdministration() throws Exception {
        server.post("/api/authentication/logout", "");
        server.post("/api/authentication/login?userName=jan&password=jan", "");
        assertEquals(403, server.get("/api/summary/locale").statusCode());
    }
}
