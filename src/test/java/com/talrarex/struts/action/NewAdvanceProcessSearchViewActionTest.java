/*
 * Opens a saved view through /NewAdvanceProcessSearchView.do and checks that the result page lists
 * the view's process. The page also embeds the view's criteria as a Base64 JSON form model in a
 * searchFormModel field. An unknown view id, a non-numeric one and a missing searchId each give
 * their own error page. Every call leaves one AUDIT_RUN_VIEW record with the view id as JSON
 * params.
 */
package com.talrarex.struts.action;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.valdador.pwfl.TestServer;
import com.valdador.pwfl.ViewData;
import com.valdador.pwfl.WorkflowData;

import java.util.Base64;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.RegisterExtension;

class NewAdvanceProcessSearchViewActionTest {

    @RegisterExtension
    static TestServer server = new TestServer(true);

    @Test
    void showsTheFormOfTheViewOrWhyNot() throws Exception {
        ViewData.insert(server);
        WorkflowData.insert(server);
        server.post("/api/authentication/login?userName=admin&password=admin", "");

        String page = server.get("/NewAdvanceProcessSearchView.do?viewId=1&searchId=s1").body();
        assertTrue(page.contains("<td>Invoice 7</td>"));
        // The capture runs up to the next quote; Base64 text has no quotes, so it takes the whole
        // model.
        Matcher model = Pattern.compile("name=\"searchFormModel\" value=\"([^\"]*)\"").matcher(page);
        assertTrue(model.find());
        JsonNode form = new ObjectMapper().readTree(Base64.getDecoder().decode(model.group(1)));
        // These are JSON Pointer paths: /variables/0 is the first variable entry, and value/value
        // reads the value inside that entry's value object.
        assertEquals("invoice", form.at("/processDetailsSearchModel/processDefinitionId/value").asText());
        assertEquals("Invoice 7", form.at("/processDetailsSearchModel/name/value").asText());
        assertEquals("amount", form.at("/processVariablesSearchModel/variables/0/id").asText());
        assertEquals("100", form.at("/processVariablesSearchModel/variables/0/value/value").asText());

        assertTrue(server.get("/NewAdvanceProcessSearchView.do?viewId=9&searchId=s2").body().contains("The view does not exist: 9"));
        // A viewId that isn't a number ends in the generic error page, not the not-found one.
        assertTrue(server.get("/NewAdvanceProcessSearchView.do?viewId=x&searchId=s3").body().contains("An unexpected error occurred"));
        assertTrue(server.get("/NewAdvanceProcessSearchView.do?viewId=1").body().contains("Wrong search criteria"));
        // Rows follow call order: only the first succeeds, and params hold the viewId as text even
        // when it was x.
        assertEquals(List.of("TRUE {\"viewId\":\"1\"}", "FALSE {\"viewId\":\"9\"}", "FALSE {\"viewId\":\"x\"}", "FALSE {\"viewId\":\"1\"}"),
                server.query("select success || ' ' || params from pm_audit_log where type = 'AUDIT_RUN_VIEW' order by id"));
    }
}
