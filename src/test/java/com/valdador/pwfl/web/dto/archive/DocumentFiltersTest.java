/*
 * Checks DocumentFilters, built from JSON and resolved against archive seed data inside a faked
 * request of a signed-in user. A filter selects by document class or by document set, with
 * optional index values or ranges and date bounds. resolve returns document DTOs, and resolveCount
 * returns how many there are. Conflicting or missing scopes and badly written dates throw
 * IllegalArgumentException, and a user without the read right gets nothing. Each test installs its
 * request through signedIn, and the request is removed again after each test.
 */
package com.valdador.pwfl.web.dto.archive;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.valdador.pwfl.ArchiveData;
import com.valdador.pwfl.TestServer;

import java.lang.reflect.Proxy;
import java.util.List;
import java.util.Locale;
import java.util.stream.Collectors;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import com.fasterxml.jackson.databind.ObjectMapper;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.RegisterExtension;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

class DocumentFiltersTest {

    @RegisterExtension
    static TestServer server = new TestServer(true);

    @BeforeAll
    static void archive() throws Exception {
        ArchiveData.insert(server);
    }

    @AfterEach
    void leaveRequest() {
        // Without the reset, the request bound to this thread would stay in place for later tests.
        RequestContextHolder.resetRequestAttributes();
    }

    @Test
    void findsAndCountsByClassOrSet() throws Exception {
        signedIn("admin");
        // Index 2 is given as a from/to range over February and matches only document 2, whose
        // Issued date is 2026-02-10.
        DocumentFilters byClass = filters("{'documentClassId': 1, 'indexes': {'2': {'from': '2026-02-01', 'to': '2026-02-28'}}}");
        assertEquals(List.of(2L), ids(byClass.resolve()));
        assertEquals(1L, byClass.resolveCount());
        assertEquals("2026-02-10", byClass.resolve().get(0).getIndexes().stream()
                .filter(index -> index.getName().equals("Issued")).findFirst().get().getValue());
        // The exact index value A-1 within the creation date bounds selects document 1.
        assertEquals(List.of(1L), ids(filters("{'documentClassId': 1, 'indexes': {'1': 'A-1'},"
                + " 'fromDate': '2026-01-01', 'endDate': '2026-01-10'}").resolve()));
        // An end on the evening of the 9th leaves out document 1, which the previous filter found
        // only with an end date of the 10th.
        assertEquals(0L, filters("{'documentClassId': 1, 'endDate': '2026-01-09 23:00'}").resolveCount());
        // A value of an index that is no longer the class's is left out.
        server.sql("insert into pm_document_index (document_id, index_id, index_value) values (1, 3, 'C-1')");
        // Index 3 is not one of class 1's indices, so document 1 still shows only its two indices.
        assertEquals(2, filters("{'documentClassId': 1, 'indexes': {'1': 'A-1'}}").resolve().get(0).getIndexes().size());
        // The extra row is removed again so the following checks see the seed data unchanged.
        server.sql("delete from pm_document_index where index_value = 'C-1'");

        DocumentFilters bySet = filters("{'documentSetId': 1, 'indexes': {'1': 'A-2'}}");
        assertEquals(List.of(2L), ids(bySet.resolve()));
        assertEquals(1L, bySet.resolveCount());
        // Without index values, set 1 counts both documents.
        assertEquals(2L, filters("{'documentSetId': 1}").resolveCount());
    }

    @Test
    void refusesBadFiltersAndFindsNothingWithoutTheReadRight() throws Exception {
        signedIn("admin");
        assertThrows(IllegalArgumentException.class, () -> filters("{}").resolve());
        // A class and a set together are refused, just as neither is.
        assertThrows(IllegalArgumentException.class, () -> filters("{'documentClassId': 1, 'documentSetId': 1}").resolve());
        // The date is refused in day.month.year form; the accepted form is the ISO form used
        // above.
        assertThrows(IllegalArgumentException.class, () -> filters("{'documentClassId': 1, 'fromDate': '10.01.2026'}").resolveCount());

        signedIn("jan");
        // Without the read right the result is an empty list, not an exception.
        assertEquals(List.of(), filters("{'documentClassId': 1}").resolve());
        assertEquals(0L, filters("{'documentSetId': 1}").resolveCount());
    }

    private static DocumentFilters filters(String json) throws Exception {
        // Single quotes are turned into double quotes to make JSON, so test values cannot contain
        // apostrophes.
        return new ObjectMapper().readValue(json.replace('\'', '"'), DocumentFilters.class);
    }

    private static List<Long> ids(List<DocumentDto> documents) {
        return documents.stream().map(DocumentDto::getDocumentId).collect(Collectors.toList());
    }

    /**
     * A request of the signed-in user, as the program's pages run in.
     */
    private static void signedIn(String userName) {
        HttpSession session = (HttpSession) Proxy.newProxyInstance(DocumentFiltersTest.class.getClassLoader(),
                new Class<?>[] {HttpSession.class}, (proxy, method, args) -> args != null && "username".equals(args[0]) ? userName : null);
        HttpServletRequest request = (HttpServletRequest) Proxy.newProxyInstance(DocumentFiltersTest.class.getClassLoader(),
                new Class<?>[] {HttpServletRequest.class},
                (proxy, method, args) -> method.getName().equals("getSession") ? session
                        : method.getName().equals("getLocale") ? Locale.ENGLISH : null);
        // The request is bound to the current thread, where code that reads the request context
        // finds it.
        RequestContextHolder.setRequestAttributes(new ServletRequestAttributes(request));
    }
}
