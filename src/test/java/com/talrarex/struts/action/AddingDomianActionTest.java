/*
 * Checks that the page served at /AddingDomianAction.do arrives with the username and number
 * mapping fields already filled in with directory attribute names.
 */
package com.talrarex.struts.action;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.valdador.pwfl.TestServer;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.RegisterExtension;

class AddingDomianActionTest {

    /**
     * Registered as an extension, so the server starts once for this class and stops after it.
     */
    @RegisterExtension
    static TestServer server = new TestServer(true);

    @Test
    void prefillsTheDirectoryMappings() throws Exception {
        String page = server.get("/AddingDomian.do").body();
        assertTrue(page.contains("name=\"usernameMapping\" value=\"sAMAccountName\""));
        assertTrue(page.contains("name=\"numberMapping\" value=\"physicalDeliveryOfficeName\""));
    }
}
