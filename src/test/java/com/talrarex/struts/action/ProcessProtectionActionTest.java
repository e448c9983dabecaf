/*
 * Grants rights through /AddSystemProtection.do to a user and to a group, some tied to process
 * type P1 and one global. It then checks that /ProcessProtection.do for P1 shows the user's
 * P1-specific rights and its global right on separate rows, and the group on its own row. An
 * export request, named through displaytag's parameter encoding, shows the group row with its last
 * cell true instead of false.
 */
package com.talrarex.struts.action;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.valdador.pwfl.TestServer;

import org.displaytag.util.ParamEncoder;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.RegisterExtension;

class ProcessProtectionActionTest {

    @RegisterExtension
    static TestServer server = new TestServer(true);

    @Test
    void listsEachHoldersRightsSplitIntoGlobalAndOwn() throws Exception {
        server.sql("insert into pm_user (user_name, active, only_sso_login) values ('jan', true, false)");
        server.sql("insert into pm_group (name) values ('clerks')");
        server.post("/api/authentication/login?userName=admin&password=admin", "");
        // Rights ending in .P1 are tied to that process type; the one without a suffix is global.
        server.get("/AddSystemProtection.do?userName=jan&systemModule=system.workflow.processes.view.P1");
        server.get("/AddSystemProtection.do?userName=jan&systemModule=system.workflow.processes.history.P1");
        server.get("/AddSystemProtection.do?userName=jan&systemModule=system.workflow.processes.history");
        server.get("/AddSystemProtection.do?userName=clerks&isGroup=true&systemModule=system.workflow.processes.create.P1");

        String page = server.get("/ProcessProtection.do?procTypeId=P1").body();
        // The user has one row per scope; the group row differs by true in its second cell, as
        // that grant was made with isGroup=true.
        assertTrue(page.contains("<tr><td>jan</td><td>false</td><td>true</td><td>false</td><td>false</td><td>false</td><td>false</td><td>true</td><td>false</td></tr>"));
        assertTrue(page.contains("<tr><td>jan</td><td>false</td><td>false</td><td>true</td><td>false</td><td>false</td><td>false</td><td>false</td><td>false</td></tr>"));
        assertTrue(page.contains("<tr><td>clerks</td><td>true</td><td>false</td><td>false</td><td>true</td><td>false</td><td>false</td><td>false</td><td>false</td></tr>"));

        // displaytag names its export parameter per table id, so the switch for table group2 is
        // built the same way rather than hard-coded.
        String export = new ParamEncoder("group2").encodeParameterName("e");
        page = server.get("/ProcessProtection.do?procTypeId=P1&" + export + "=1").body();
        assertTrue(page.contains("<tr><td>clerks</td><td>true</td><td>false</td><td>false</td><td>true</td><td>false</td><td>false</td><td>false</td><td>true</td></tr>"));
    }
}
