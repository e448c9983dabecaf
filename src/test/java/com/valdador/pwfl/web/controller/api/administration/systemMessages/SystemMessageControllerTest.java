package com.valdador.pwfl.web.controller.api.administration.systemMessages;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.valdador.pwfl.TestServer;
import com.valdador.pwfl.administration.user.PasswordHash;

import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.RegisterExtension;

class SystemMessageControllerTest {

    @RegisterExtension
    static TestServer server = new TestServer(true);

    @Test
    void addsListsSwitchesReadsAndDeletesAuditingEach() throws Exception {
        server.post("/api/authentication/logout", "");
        server.post("/api/authentication/login?userName=admin&password=admin", "");
        server.post("/api/systemMessage", "{\"message\": \"Hello\", \"enabled\": true}");
        assertTrue(server.get("/api/systemMessage?start=0&limit=10").body()
                .matches("\\{\"data\":\\[\\{\"id\":1,\"message\":\"Hello\",.*\"enabled\":true,\"afterLogin\":false}],\"total\":1}"));
        assertEquals(200, send("PATCH", "/api/systemMessage/1?enabled=false").statusCode());
        assertTrue(server.get("/api/systemMessage").body().contains("\"enabled\":false"));
        assertEquals(200, server.post("/api/systemMessage/1/read?lastMessage=true", "").statusCode());
        assertEquals(List.of("1 admin"), server.query("select message_id || ' ' || user_name from pm_system_message_read"));
        assertEquals(200, send("DELETE", "/api/systemMessage/1").statusCode());
        HttpResponse<String> gone = send("DELETE", "/api/systemMessage/1");
        assertEquals(404, gone.statusCode());
        assertEquals("{\"success\":false,\"message\":\"System message 1 does not exist\"}", gone.body());

        Thread.sleep(300);
        assertEquals(List.of("AUDIT_CREATE_SYSTEM_MESSAGE TRUE", "AUDIT_CHANGE_STATUS_SYSTEM_MESSAGE TRUE",
                "AUDIT_READ_SYSTEM_MESSAGE TRUE", "AUDIT_DELETE_SYSTEM_MESSAGE TRUE", "AUDIT_DELETE_SYSTEM_MESSAGE FALSE"),
                server.query("select type || ' ' || success from pm_audit_log where type like '%SYSTEM_MESSAGE' and username = 'admin' order by id"));
        assertEquals("<b>hi</b>", server.post("/api/systemMessage/sanitize", "<b>hi</b><script>x</script>").body());
    }

    @Test
    void refusesAndAuditsAUserWithoutFullAdministration() throws Exception {
        server.sql("insert into pm_user (user_name, password, active, only_sso_login) values ('jan', ?, true, false)", PasswordHash.hash("jan"));
        server.post("/api/authentication/logout", "");
        server.post("/api/authentication/login?userName=jan&password=jan", "");
        assertEquals(403, server.post("/api/systemMessage", "{\"message\": \"Hi\"}").statusCode());
        Thread.sleep(300);
        assertEquals(List.of("jan FALSE"), server.query("select username || ' ' || success from pm_audit_log"
                + " where type = 'AUDIT_CREATE_SYSTEM_MESSAGE' and username = 'jan'"));
    }

    private static HttpResponse<String> send(String method, String path) throws Exception {
        return server.send(HttpRequest.newBuilder(server.uri(path)).method(method, HttpRequest.BodyPublishers.noBody()));
    }
}
