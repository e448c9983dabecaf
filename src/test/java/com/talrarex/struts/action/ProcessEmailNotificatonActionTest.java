/*
 * Stores two notification definitions for the invoice process, with recipients and activities for
 * the first. It then checks that /ProcessEmailNotificaton.do lists the process's activities and
 * variables with their names and gives a table row for each definition. After a login in pl, the
 * activity name switches to its translation in both the list and the row.
 */
package com.talrarex.struts.action;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.valdador.pwfl.TestServer;
import com.valdador.pwfl.WorkflowData;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.RegisterExtension;

class ProcessEmailNotificatonActionTest {

    @RegisterExtension
    static TestServer server = new TestServer(true);

    @Test
    void listsActivitiesVariablesAndNotifications() throws Exception {
        WorkflowData.insert(server);
        // The second definition has a creation condition and null value and performer, which its
        // row below shows as n/a and empty cells.
        server.sql("insert into pm_notification_def (process_def_id, name, subject, template_path, condition_type,"
                + " condition_var_name, condition_val, recipient_performer) values"
                + " ('invoice', 'Big', 'Big invoice', 'big.html', 'greater', 'amount', '1000', true),"
                + " ('invoice', 'New', 'New invoice', 'new.html', 'create', 'gone', null, null)");
        // Four recipient kinds for definition 1: the row joins the user, the group and a Performer
        // entry, and the unknown kind adds nothing.
        server.sql("insert into pm_notification_recipient (notification_def_id, recipient_type, recipient_val) values"
                + " (1, 'user', 'jan'), (1, 'group', 'clerks'), (1, 'participant', null), (1, 'unknown', 'x')");
        // The empty activity id adds nothing to the row, which names only the register and approve
        // activities.
        server.sql("insert into pm_notification_proc_act (notification_def_id, activity_def_id) values (1, 'register'), (1, ''),"
                + " (1, 'approve')");
        server.sql("insert into pm_translation (translation_key, language, text) values ('sample#invoice#register', 'pl', 'Zarejestruj')");
        server.post("/api/authentication/login?userName=admin&password=admin", "");

        String page = server.get("/ProcessEmailNotificaton.do?procTypeId=invoice&processPackageId=sample").body();
        assertTrue(page.contains("<li>register: Register the invoice</li>") && page.contains("<li>check: Check</li>"));
        assertTrue(page.contains("<li>department: Department</li>") && page.contains("<li>amount: Amount</li>"));
        assertTrue(page.contains("<tr><td>Big</td><td>Big invoice</td><td>big.html</td><td>Variable greater than</td>"
                + "<td>Amount</td><td>1000</td><td>User: jan, Group: clerks, Performer</td>"
                + "<td>Register the invoice, Approve the invoice</td><td>Yes</td><td>No</td><td>No</td></tr>"));
        assertTrue(page.contains("<tr><td>New</td><td>New invoice</td><td>new.html</td><td>Creation</td><td>n/a</td>"
                + "<td></td><td></td><td>n/a</td><td>No</td>"));

        // Logging in again with language=pl changes the session language; the translation key
        // joins package, process and activity ids with #.
        server.post("/api/authentication/login?userName=admin&password=admin&language=pl", "");
        page = server.get("/ProcessEmailNotificaton.do?procTypeId=invoice&processPackageId=sample").body();
        assertTrue(page.contains("<li>register: Zarejestruj</li>") && page.contains("<td>Zarejestruj, Approve the invoice</td>"));
    }
}
