/*
 * Calls the system metadata endpoints of a running test server and compares each raw body with the
 * exact JSON or text expected for languages, locale names, the version and the skins.
 */
package com.valdador.pwfl.web.controller.api.system;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.valdador.pwfl.TestServer;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.RegisterExtension;

class SystemMetadataControllerTest {

    @RegisterExtension
    static TestServer server = new TestServer(true);

    @Test
    void answersLanguagesLocalesVersionAndSkins() throws Exception {
        // Bodies are compared as whole strings, so the order of entries and keys matters.
        assertEquals("[\"pl\",\"en\"]", server.get("/api/system/parameters/supportedLanguages").body());
        assertEquals("{\"pl\":\"polski\",\"en\":\"English\"}", server.get("/api/system/parameters/supportedLocales").body());
        assertEquals("1.0.0-SNAPSHOT", server.get("/api/system/version").body());
        assertEquals("{\"default\":\"Default\"}", server.get("/api/system/supportedSkins").body());
    }
}
