package com.valdador.pwfl.web.controller.api.scheduledtasks;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.valdador.pwfl.TestServer;
import com.valdador.pwfl.config.properties.PropertiesStore;
import com.valdador.pwfl.util.SpringContext;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.RegisterExtension;

class NewScheduledTaskControllerTest {

    @RegisterExtension
    static TestServer server = new TestServer(true);

    static final String PARAMETER = "[{\"position\": 0, \"type\": \"java.lang.String\", \"value\": {\"valueType\": \"single\", \"value\": \"%s\"}}]";

    @Test
    void listsTheMethodsOfAClass() throws Exception {
        server.post("/api/authentication/login?userName=admin&password=admin", "");
        String tools = server.get("/api/scheduledtasks/available?className=com.talrarex.util.Tools").body();
        assertTrue(tools.contains("{\"className\":\"com.talrarex.util.Tools\",\"methodName\":\"isNullOrEmpty\",\"component\":false,"
                + "\"parameters\":[{\"position\":0,\"type\":\"java.lang.String\"}]}"));
        assertTrue(tools.endsWith("\"total\":2}"));
        assertEquals(400, server.get("/api/scheduledtasks/available?className=com.example.Nothing").statusCode());
        SpringContext.getBean(PropertiesStore.class).set("server.mode", "SLAVE");
        assertEquals(403, server.get("/api/scheduledtasks/available?className=com.talrarex.util.Tools").statusCode());
        SpringContext.getBean(PropertiesStore.class).set("server.mode", "STANDALONE");
    }

    @Test
    void savesATaskThatRunsAtItsTime() throws Exception {
        server.post("/api/authentication/login?userName=admin&password=admin", "");
        assertEquals("{\"success\":true}", create(server, "isNullOrEmpty", String.format(PARAMETER, ""), 2000).body());
        assertEquals(List.of("Checks"), server.query("select name from pm_scheduled_task_category"));
        assertEquals(List.of("true TRUE"), poll(server, "select result || ' ' || success from pm_scheduled_task_history"));
        assertEquals("{\"success\":false}", create(server, "noSuchMethod", "[]", 2000).body());
    }

    static java.net.http.HttpResponse<String> create(TestServer server, String method, String parameters, long inMillis) throws Exception {
        return server.post("/api/scheduledtasks/new?name=Check&description=d&className=com.talrarex.util.Tools&method=" + method
                + "&params=" + URLEncoder.encode(parameters, StandardCharsets.UTF_8) + "&categoryName=Checks&firstRun="
                + at(inMillis) + "&periodValue=1&periodUnit=minute&active=on&saveHistory=on", "");
    }

    static String at(long inMillis) {
        return URLEncoder.encode(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() + inMillis)),
                StandardCharsets.UTF_8);
    }

    static List<String> poll(TestServer server, String query) throws Exception {
        for (int i = 0; i < 50 && server.query(query).isEmpty(); i++) {
            Thread.sleep(200);
        }
        return server.query(query);
    }
}
