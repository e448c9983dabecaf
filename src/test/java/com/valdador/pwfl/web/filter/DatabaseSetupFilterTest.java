/*
 * Runs a server whose database is not yet configured, and checks that page requests are sent to
 * the database setup page until the embedded database is kept. After that, neither setup endpoint
 * can be used again.
 */
package com.valdador.pwfl.web.filter;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.talrarex.listener.PlusWorkflowListener;
import com.valdador.pwfl.TestServer;

import java.net.http.HttpResponse;

import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.junit.jupiter.api.extension.RegisterExtension;

/**
 * The second test depends on the first seeing the server before setup, so the order annotations
 * fix the sequence on the shared static server.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class DatabaseSetupFilterTest {

    @RegisterExtension
    static TestServer server = new TestServer(false);

    @Test
    @Order(1)
    void pagesGoToTheSetupPageUntilSetupIsDone() throws Exception {
        // Before setup, the listener is still running on the embedded database.
        assertTrue(PlusWorkflowListener.embeddedDatabase.isPresent());
        HttpResponse<String> page = server.get("/Links.do");
        assertEquals(200, page.statusCode());
        assertTrue(page.body().contains("Database setup"));
    }

    @Test
    @Order(2)
    void keepingTheEmbeddedDatabaseEndsTheSetupOnce() throws Exception {
        assertEquals(200, server.post("/api/init/database/embedded", "").statusCode());
        assertFalse(server.get("/Links.do").body().contains("Database setup"));
        // Once setup is done, a second choice of either kind fails with 500.
        assertEquals(500, server.post("/api/init/database/embedded", "").statusCode());
        assertEquals(500, server.post("/api/init/database/standalone", "{}").statusCode());
    }
}
