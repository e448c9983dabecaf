/*
 * Posts a search form model, JSON encoded in Base64 inside a query parameter, to
 * /NewAdvanceProcessSearch.do and follows the redirect by searchId to the result page. The page's
 * column headers must equal those the Spring mapper derives from the same model, and its rows must
 * hold only the running invoice process. The found activities are cached under the searchId. An
 * unknown searchId gives an error page on GET and on POST, and the audit log records one success
 * and two failures.
 */
package com.talrarex.struts.action;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.valdador.pwfl.TestServer;
import com.valdador.pwfl.WorkflowData;
import com.valdador.pwfl.util.SpringContext;
import com.valdador.pwfl.web.controller.api.workflow.search.cache.SearchResultMetaCache;
import com.valdador.pwfl.web.dto.workflow.search.AdvanceSearchResultColumnDto;
import com.valdador.pwfl.web.dto.workflow.search.SearchModelToColumnMapper;
import com.valdador.pwfl.web.search.model.SearchFormModelDto;

import java.net.URLEncoder;
import java.net.http.HttpResponse;
import java.util.Base64;
import java.util.List;
import java.util.Set;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.RegisterExtension;

class NewAdvanceProcessSearchActionTest {

    @RegisterExtension
    static TestServer server = new TestServer(true);

    @Test
    void listsTheProcessesOfThePostedFormAfterTheRedirect() throws Exception {
        WorkflowData.insert(server);
        // Two processes the filter must drop: one of the invoice definition but completed, and one
        // of another definition.
        server.sql("insert into shark_process (id, name, package_id, process_def_id, state) values"
                + " ('p2', 'Invoice 8', 'sample', 'invoice', 'closed.completed'), ('p3', 'Leave Anna', 'sample', 'leave', 'open.running')");
        server.post("/api/authentication/login?userName=admin&password=admin", "");
        // The model filters on definition invoice and state open.running; the description entry
        // carries only a showColumn flag.
        String model = "{\"processDetailsSearchModel\": {\"processDefinitionId\": {\"value\": \"invoice\"}, \"state\": {\"value\": \"open.running\"},"
                + " \"description\": {\"extraValueSearchModel\": {\"showColumn\": false}}}}";
        String encoded = Base64.getEncoder().encodeToString(model.getBytes(UTF_8));
        // URL-encoding is needed because Base64 output may contain +, / and =, which the query
        // string would otherwise alter.
        HttpResponse<String> posted = server.post("/NewAdvanceProcessSearch.do?searchId=s1&searchFormModel=" + URLEncoder.encode(encoded, UTF_8), "");
        // The post answers with a redirect to a URL carrying only the searchId, so the criteria
        // must be held on the server under s1.
        assertEquals(302, posted.statusCode());
        assertTrue(posted.headers().firstValue("Location").get().endsWith("/NewAdvanceProcessSearch.do?searchId=s1"));

        String page = server.get("/NewAdvanceProcessSearch.do?searchId=s1").body();
        // Expected headers come from the application's own mapper applied to the same model, so
        // the test follows the mapper's column choice instead of fixing a list.
        List<String> headers = SpringContext.getBean(SearchModelToColumnMapper.class).map(new ObjectMapper().readValue(model, SearchFormModelDto.class))
                .stream().map(AdvanceSearchResultColumnDto::getColumnHeader).collect(Collectors.toList());
        assertEquals(headers, Pattern.compile("<th>([^<]*)</th>").matcher(page).results().map(match -> match.group(1)).collect(Collectors.toList()));
        assertTrue(page.contains("<td>Invoice 7</td>") && page.contains("<td>admin</td>") && !page.contains("Invoice 8") && !page.contains("Leave Anna"));
        // Exactly two cells hold Invoice 7, as many as the activities cached for s1 below.
        assertEquals(2, Pattern.compile("<td>Invoice 7</td>").matcher(page).results().count());
        assertEquals(Set.of("a1", "a2"), SpringContext.getBean(SearchResultMetaCache.class).getCachedActivities("s1"));

        // s2 was never posted, so no criteria are stored under it.
        assertTrue(server.get("/NewAdvanceProcessSearch.do?searchId=s2").body().contains("Wrong search criteria"));
        assertTrue(server.post("/NewAdvanceProcessSearch.do?searchId=s2", "").body().contains("Wrong search criteria"));
        // Three audit rows for four requests: one success for s1 and a failure for each s2
        // request, so the s1 post and its redirected get log once between them.
        assertEquals(List.of("AUDIT_SEARCH_PROCESSES_OR_ACTIVITIES TRUE", "AUDIT_SEARCH_PROCESSES_OR_ACTIVITIES FALSE", "AUDIT_SEARCH_PROCESSES_OR_ACTIVITIES FALSE"),
                server.query("select type || ' ' || success from pm_audit_log where type like 'AUDIT_SEARCH%' order by id"));
    }
}
