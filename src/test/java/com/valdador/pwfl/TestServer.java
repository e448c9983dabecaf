/*
 * Acts as a JUnit 5 extension held in a static field. beforeAll creates a temp data folder, points
 * the app.data system property at it, starts Jetty on a free port with the webapp in
 * src/main/webapp, and, when asked, posts the embedded-database init. afterAll logs out and stops
 * the server. Tests talk HTTP through one cookie-keeping client, so a login lasts across calls.
 * They reach the database directly through DBManagement connections. uri reads the bound port, so
 * requests work only after beforeAll.
 */
package com.valdador.pwfl;

import com.talrarex.database.DBManagement;

import java.io.IOException;
import java.net.CookieManager;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.webapp.Configuration;
import org.eclipse.jetty.webapp.WebAppContext;
import org.junit.jupiter.api.extension.AfterAllCallback;
import org.junit.jupiter.api.extension.BeforeAllCallback;
import org.junit.jupiter.api.extension.ExtensionContext;

/**
 * The program on Jetty, through its real web.xml, on a fresh data folder and so a fresh embedded
 * database, for the tests of one class.
 */
public class TestServer implements BeforeAllCallback, AfterAllCallback {

    /**
     * When true, beforeAll calls the embedded-database init endpoint once the server is up.
     */
    private final boolean setupDone;
    private Server server;
    /**
     * One client per class whose CookieManager keeps the session cookie, so a login carries to
     * later calls until logout or the next login.
     */
    private HttpClient client;
    /**
     * Null until beforeAll runs, so data written under it must wait for that.
     */
    public Path dataFolder;

    public TestServer(boolean setupDone) {
        this.setupDone = setupDone;
    }

    @Override
    public void beforeAll(ExtensionContext context) throws Exception {
        dataFolder = Files.createTempDirectory("pwfl-data");
        // Set before the webapp starts so it is in place at startup; being a system property, it
        // is shared by the whole JVM.
        System.setProperty("app.data", dataFolder.toString());
        // Port 0 lets the system pick a free port, which uri later reads from the connector.
        server = new Server(0);
        // Adds annotation scanning ahead of jetty-web.xml processing, so annotated servlets,
        // filters and listeners in the classes are found.
        Configuration.ClassList.setServerDefault(server).addBefore(
                "org.eclipse.jetty.webapp.JettyWebXmlConfiguration", "org.eclipse.jetty.annotations.AnnotationConfiguration");
        WebAppContext webApp = new WebAppContext("src/main/webapp", "/");
        // Parent-first class loading makes the webapp share the test's classes, which is why
        // static state such as the signed-in names is visible to the tests.
        webApp.setParentLoaderPriority(true);
        // Limits scanning of container-classpath jars to those whose names match the JSTL pattern.
        webApp.setAttribute("org.eclipse.jetty.server.webapp.ContainerIncludeJarPattern", ".*/jstl-[^/]*\\.jar$");
        // A startup failure is thrown from start instead of leaving an unavailable context, so the
        // class's tests fail at once.
        webApp.setThrowUnavailableOnStartupException(true);
        server.setHandler(webApp);
        server.start();
        // Built after start, so the init post below already carries the cookie handler.
        client = HttpClient.newBuilder().cookieHandler(new CookieManager()).build();
        if (setupDone) {
            post("/api/init/database/embedded", "");
        }
    }

    @Override
    public void afterAll(ExtensionContext context) throws Exception {
        // The sessions outlive the stop, and the signed-in names are kept in this JVM's classes.
        post("/api/authentication/logout", "");
        server.stop();
    }

    public HttpResponse<String> get(String path) throws IOException, InterruptedException {
        // uri joins the path to the base address, so the path must begin with /.
        return send(HttpRequest.newBuilder(uri(path)).GET());
    }

    /**
     * Always sends a JSON content type, even with the empty body the tests pass to login, logout
     * and init.
     */
    public HttpResponse<String> post(String path, String json) throws IOException, InterruptedException {
        return send(HttpRequest.newBuilder(uri(path)).header("Content-Type", "application/json")
                .POST(HttpRequest.BodyPublishers.ofString(json)));
    }

    public HttpResponse<String> send(HttpRequest.Builder request) throws IOException, InterruptedException {
        // Bodies are read as strings; non-text responses go through sendForBytes instead.
        return client.send(request.build(), HttpResponse.BodyHandlers.ofString());
    }

    public HttpResponse<byte[]> sendForBytes(HttpRequest.Builder request) throws IOException, InterruptedException {
        return client.send(request.build(), HttpResponse.BodyHandlers.ofByteArray());
    }

    /**
     * Runs the statement, with its parameters, on the program's database.
     */
    public void sql(String statement, Object... parameters) throws SQLException {
        // Uses the program's own connection factory, so statements go to the same database the
        // server uses.
        Connection connection = DBManagement.ConnectToDB();
        try (PreparedStatement prepared = prepare(connection, statement, parameters)) {
            // Uses executeUpdate, so this is for statements without a result set; reads go through
            // query.
            prepared.executeUpdate();
        } finally {
            // Closed in finally so a failing statement still releases the connection.
            DBManagement.CloseConnection(connection);
        }
    }

    /**
     * The first column of each row the query answers, as text.
     */
    public List<String> query(String query, Object... parameters) throws SQLException {
        List<String> values = new ArrayList<>();
        Connection connection = DBManagement.ConnectToDB();
        // The statement and result set close through try-with-resources before the connection
        // closes in finally.
        try (PreparedStatement statement = prepare(connection, query, parameters); ResultSet rs = statement.executeQuery()) {
            while (rs.next()) {
                // Only column 1 is read, which is why the tests join several fields with || in
                // their SQL.
                values.add(rs.getString(1));
            }
        } finally {
            DBManagement.CloseConnection(connection);
        }
        return values;
    }

    private static PreparedStatement prepare(Connection connection, String sql, Object... parameters) throws SQLException {
        PreparedStatement statement = connection.prepareStatement(sql);
        for (int i = 0; i < parameters.length; i++) {
            // JDBC parameters are 1-based, so the array index is shifted by one; setObject leaves
            // the type mapping to the driver, for example the hash string from PasswordHash.
            statement.setObject(i + 1, parameters[i]);
        }
        return statement;
    }

    public URI uri(String path) {
        // The first connector is the one made by new Server(0), and getLocalPort gives the port it
        // actually bound.
        return URI.create("http://localhost:" + ((ServerConnector) server.getConnectors()[0]).getLocalPort() + path);
    }
}
