/*
 * Resumes activities of process p1 through /ResumeActivity.do. A user with no rights gets the
 * welcome page, and a2 stays suspended. Admin resumes a1, which then shows as running in both the
 * activity table and the activity index. An activity that is merely not started is left unchanged
 * with no status message.
 */
package com.talrarex.struts.action;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.valdador.pwfl.TestServer;
import com.valdador.pwfl.WorkflowData;
import com.valdador.pwfl.administration.user.PasswordHash;

import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.RegisterExtension;

class ResumeActivityActionTest {

    @RegisterExtension
    static TestServer server = new TestServer(true);

    @Test
    void resumesASuspendedActivityOnly() throws Exception {
        WorkflowData.insert(server);
        // Only a2 is set to suspended here; a1's starting state comes from WorkflowData.
        server.sql("update shark_activity set state = 'open.not_running.suspended' where id = 'a2'");
        server.sql("insert into pm_user (user_name, password, active, only_sso_login) values ('jan', ?, true, false)", PasswordHash.hash("jan"));
        server.post("/api/authentication/login?userName=jan&password=jan", "");
        // Without the right the action returns the welcome page, and the checks at the end show a2
        // was left suspended.
        assertTrue(server.get("/ResumeActivity.do?ProcessId=p1&ActivityId=a2").body().contains("<h1>Welcome</h1>"));
        server.post("/api/authentication/logout", "");
        server.post("/api/authentication/login?userName=admin&password=admin", "");

        String page = server.get("/ResumeActivity.do?ProcessId=p1&ActivityId=a1").body();
        assertTrue(page.contains("<p class=\"success\">The task Approve the invoice of the process Invoice approval was resumed</p>"));
        assertEquals(List.of("open.running"), server.query("select state from shark_activity where id = 'a1'"));
        // Both index rows are checked so that resuming a1 is seen to change only its own row.
        assertEquals(List.of("approve open.running", "register open.not_running.suspended"),
                server.query("select activity_def_id || ' ' || state from pm_activity_index order by activity_def_id"));

        // Setting a1 to not started checks that only suspended activities are resumed.
        server.sql("update shark_activity set state = 'open.not_running.not_started' where id = 'a1'");
        // No paragraph with a class appears, so neither a success nor an error message is shown.
        assertFalse(server.get("/ResumeActivity.do?ProcessId=p1&ActivityId=a1").body().contains("<p class="));
        assertEquals(List.of("open.not_running.not_started"), server.query("select state from shark_activity where id = 'a1'"));
        assertEquals(List.of("open.not_running.suspended"), server.query("select state from shark_activity where id = 'a2'"));
    }
}
