/*
 * Fetches /MapsAdmin.do with no sign-in and checks that the page carries the process maps heading,
 * so this page loads for a visitor without a session.
 */
package com.talrarex.struts.action;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.valdador.pwfl.TestServer;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.RegisterExtension;

class MapsAdminActionTest {

    @RegisterExtension
    static TestServer server = new TestServer(true);

    @Test
    void showsTheMapsPage() throws Exception {
        assertTrue(server.get("/MapsAdmin.do").body().contains("<h1>Process maps</h1>"));
    }
}
