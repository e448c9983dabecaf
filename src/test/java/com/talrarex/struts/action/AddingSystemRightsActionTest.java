/*
 * Checks the rights tree page. Without a session it reports an ended session. As admin it lists
 * the document-classes row indented under its parent and the calendar row, but not the views row.
 * After two system parameters are inserted, the calendar row goes and the views row appears.
 */
package com.talrarex.struts.action;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.valdador.pwfl.TestServer;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.RegisterExtension;

class AddingSystemRightsActionTest {

    @RegisterExtension
    static TestServer server = new TestServer(true);

    @Test
    void listsTheTreeWithTheOptionalRowsTheParametersSwitchOn() throws Exception {
        assertTrue(server.get("/AddingSystemRights.do").body().contains("Your session has ended"));
        server.post("/api/authentication/login?userName=admin&password=admin", "");
        String page = server.get("/AddingSystemRights.do").body();
        assertTrue(page.contains("value=\"System.Archive.DocClasses\""));
        // The test pins the exact indent text, so any change to how child rows are prefixed breaks
        // it.
        assertTrue(page.contains("    |__Document classes"));
        assertTrue(page.contains("value=\"System.Workflow.Calendar\""));
        assertFalse(page.contains("value=\"System.Views\""));

        // The page is read again right after both inserts with no restart, so the parameters must
        // take effect on the next request.
        server.sql("insert into pm_system_parameter (name, param_value) values ('SHOW_CALENDAR_CART', 'false')");
        server.sql("insert into pm_system_parameter (name, param_value) values ('OPTIONAL_VIEWS_RIGHT', 'true')");
        page = server.get("/AddingSystemRights.do").body();
        assertFalse(page.contains("value=\"System.Workflow.Calendar\""));
        assertTrue(page.contains("value=\"System.Views\""));
    }
}
