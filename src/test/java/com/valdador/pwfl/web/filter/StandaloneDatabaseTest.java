/*
 * Starts a server with no database configured and chooses a standalone database through the setup
 * endpoint. It checks that a failed connection test changes nothing, and that a successful one
 * writes database.json and restarts the application. The test then waits until the server answers
 * again off the embedded database and has built its schema in the new database.
 */
package com.valdador.pwfl.web.filter;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.talrarex.listener.PlusWorkflowListener;
import com.valdador.pwfl.TestServer;

import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.RegisterExtension;

/**
 * A second H2 database plays the standalone one.
 */
class StandaloneDatabaseTest {

    @RegisterExtension
    static TestServer server = new TestServer(false);

    @Test
    void switchesToTheTestedConnectionAndRestartsOnIt() throws Exception {
        // The file database lives in the server's data folder, and DB_CLOSE_DELAY=-1 keeps it open
        // after the last connection closes.
        String url = "jdbc:h2:file:" + server.dataFolder.resolve("standalone").toAbsolutePath() + ";DB_CLOSE_DELAY=-1";
        // Opening the database once creates it with owner/secret as its credentials.
        DriverManager.getConnection(url, "owner", "secret").close();

        String wrong = server.post("/api/init/database/standalone",
                "{\"url\":\"" + url + "\",\"username\":\"owner\",\"password\":\"wrong\"}").body();
        assertEquals("{\"success\":false,\"restarting\":false}", wrong);
        // A failed connection test saves no configuration.
        assertFalse(Files.exists(server.dataFolder.resolve("database.json")));

        String right = server.post("/api/init/database/standalone",
                "{\"url\":\"" + url + "\",\"username\":\"owner\",\"password\":\"secret\"}").body();
        assertEquals("{\"success\":true,\"restarting\":true}", right);
        // The saved configuration holds the password.
        assertTrue(Files.readString(server.dataFolder.resolve("database.json")).contains("secret"));

        // Polls at most 100 times, 100 ms apart (about 10 seconds), until the embedded database is
        // gone and the version endpoint answers 200.
        for (int i = 0; i < 100 && (PlusWorkflowListener.embeddedDatabase.isPresent()
                || server.get("/api/system/version").statusCode() != 200); i++) {
            Thread.sleep(100);
        }
        assertFalse(PlusWorkflowListener.embeddedDatabase.isPresent());
        try (Connection connection = DriverManager.getConnection(url, "owner", "secret")) {
            // The application's tables now exist in the standalone database.
            assertTrue(connection.getMetaData().getTables(null, null, "PM_SYSTEM_PARAMETER", null).next());
        }
    }
}
