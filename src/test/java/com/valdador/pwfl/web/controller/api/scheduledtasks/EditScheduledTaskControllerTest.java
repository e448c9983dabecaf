package com.valdador.pwfl.web.controller.api.scheduledtasks;

import static com.valdador.pwfl.web.controller.api.scheduledtasks.NewScheduledTaskControllerTest.PARAMETER;
import static com.valdador.pwfl.web.controller.api.scheduledtasks.NewScheduledTaskControllerTest.at;
import static com.valdador.pwfl.web.controller.api.scheduledtasks.NewScheduledTaskControllerTest.create;
import static com.valdador.pwfl.web.controller.api.scheduledtasks.NewScheduledTaskControllerTest.poll;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.valdador.pwfl.TestServer;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.RegisterExtension;

class EditScheduledTaskControllerTest {

    @RegisterExtension
    static TestServer server = new TestServer(true);

    @Test
    void changesAndReschedulesOrUnschedulesTheTask() throws Exception {
        server.post("/api/authentication/login?userName=admin&password=admin", "");
        create(server, "isNullOrEmpty", String.format(PARAMETER, ""), 3_600_000);

        assertEquals("{\"success\":true}", edit("on", 1000).body());
        assertEquals(List.of("Renamed 7200000"), server.query("select name || ' ' || period_miliseconds from pm_scheduled_task"));
        assertEquals(List.of("false"), poll(server, "select result from pm_scheduled_task_history"));

        edit("off", 500);
        Thread.sleep(1500);
        assertEquals(1, server.query("select id from pm_scheduled_task_history").size());
        assertEquals(List.of("FALSE"), server.query("select is_active from pm_scheduled_task"));
    }

    private static java.net.http.HttpResponse<String> edit(String active, long inMillis) throws Exception {
        return server.post("/api/scheduledtasks/edit?id=1&name=Renamed&description=d&params="
                + URLEncoder.encode(String.format(PARAMETER, "x"), StandardCharsets.UTF_8) + "&nextRun=" + at(inMillis)
                + "&periodValue=2&periodUnit=hour&saveHistory=on&active=" + active, "");
    }
}
