package com.talrarex.struts.action;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.valdador.pwfl.TestServer;
import com.valdador.pwfl.ViewData;

import java.util.Base64;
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
        server.post("/api/authentication/login?userName=admin&password=admin", "");

        Matcher model = Pattern.compile("name=\"searchFormModel\" value=\"([^\"]*)\"")
                .matcher(server.get("/NewAdvanceProcessSearchView.do?viewId=1&searchId=s1").body());
        assertTrue(model.find());
        JsonNode form = new ObjectMapper().readTree(Base64.getDecoder().decode(model.group(1)));
        assertEquals("invoice", form.at("/processDetailsSearchModel/processDefinitionId/value").asText());
        assertEquals("Invoice 7", form.at("/processDetailsSearchModel/name/value").asText());
        assertEquals("amount", form.at("/processVariablesSearchModel/variables/0/id").asText());
        assertEquals("100", form.at("/processVariablesSearchModel/variables/0/value/value").asText());

        assertTrue(server.get("/NewAdvanceProcessSearchView.do?viewId=9&searchId=s2").body().contains("The view does not exist: 9"));
        assertTrue(server.get("/NewAdvanceProcessSearchView.do?viewId=x&searchId=s3").body().contains("An unexpected error occurred"));
        assertTrue(server.get("/NewAdvanceProcessSearchView.do?viewId=1").body().contains("Wrong search criteria"));
    }
}
