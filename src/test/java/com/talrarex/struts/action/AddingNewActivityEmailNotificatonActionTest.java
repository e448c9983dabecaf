/*
 * Requests the notification form for one activity of one process type twice: before signing in it
 * gets the welcome page, and after an admin login it gets the form titled with both ids.
 */
package com.talrarex.struts.action;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.valdador.pwfl.TestServer;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.RegisterExtension;

class AddingNewActivityEmailNotificatonActionTest {

    @RegisterExtension
    static TestServer server = new TestServer(true);

    @Test
    void showsTheFormForTheActivity() throws Exception {
        String path = "/AddingNewActivityEmailNotificaton.do?procTypeId=invoice&activityId=approve";
        assertTrue(server.get(path).body().contains("<h1>Welcome</h1>"));
        // The shared client keeps the session cookie of this login, so the next request is made
        // signed in.
        server.post("/api/authentication/login?userName=admin&password=admin", "");
        assertTrue(server.get(path).body().contains("<h1>New notification of the activity approve in invoice</h1>"));
    }
}
