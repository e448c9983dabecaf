package com.valdador.pwfl.web.controller.api.system;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.valdador.pwfl.TestServer;
import com.valdador.pwfl.administration.user.PasswordHash;

import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.RegisterExtension;

class ConfigurationTransferControllerTest {

    @RegisterExtension
    static TestServer server = new TestServer(true);

    @Test
    void exportsCleansAndImportsTheConfiguration() throws Exception {
        server.sql("insert into pm_group (name) values ('clerks')");
        server.sql("insert into pm_user (user_name, first_name, password, active, only_sso_login) values ('jan', 'Jan', ?, true, false),"
                + " ('ola', 'Ola', null, true, false)", PasswordHash.hash("jan"));
        server.sql("insert into pm_user_groups (user_id, group_id) select u.id, g.id from pm_user u, pm_group g where u.user_name = 'jan'");
        server.sql("insert into pm_scheduled_task (name, class_name, method_name, is_active, next_run, period_miliseconds, run_once, save_history)"
                + " values ('Check', 'com.talrarex.util.Tools', 'isNullOrEmpty', true, '2099-01-01 10:00:00', 60000, false, true)");
        server.sql("insert into pm_scheduled_task_parameter (scheduled_task_id, parameter_type, parameter_value, position)"
                + " values (1, 'java.lang.String', '', 0)");
        server.post("/api/authentication/login?userName=jan&password=jan", "");
        assertEquals(403, server.get("/api/system/configuration/transfer").statusCode());
        server.post("/api/authentication/logout", "");
        server.post("/api/authentication/login?userName=admin&password=admin", "");

        String base = server.get("/api/system/configuration/transfer").body();
        assertTrue(base.startsWith("{\"groups\":[{\"name\":\"clerks\"}],\"users\":[{\"userName\":\"admin\""));
        assertTrue(base.contains("{\"userName\":\"jan\",\"firstName\":\"Jan\",\"active\":true,\"groups\":[\"clerks\"]}"));
        assertTrue(base.contains("\"scheduledTasks\":[{\"name\":\"Check\",\"className\":\"com.talrarex.util.Tools\""));
        ObjectMapper json = new ObjectMapper();
        assertEquals(true, json.readTree(server.post("/api/system/configuration/transfer/export", base).body()).get("success").asBoolean());
        assertEquals(false, json.readTree(server.post("/api/system/configuration/transfer/export", "{\"users\": 1}").body()).get("success").asBoolean());
        Thread.sleep(300);
        assertEquals(List.of("FALSE"), server.query("select success from pm_audit_log where type = 'AUDIT_CONFIG_TRANSFER_EXPORT' and success = false"));
        assertEquals("{\"groups\":[],\"users\":[],\"scheduledTasks\":[],\"plugins\":[]}",
                json.readTree(server.post("/api/system/configuration/transfer/clean", base).body()).get("data").asText());
        assertEquals("[]", server.get("/api/system/configuration/transfer/availablePlugins").body());

        String other = base.replace("clerks", "typists").replace("\"jan\"", "\"ewa\"").replace("\"Check\"", "\"Copied\"");
        assertEquals(true, json.readTree(server.post("/api/system/configuration/transfer/import?defaultPassword=x&defaultGroup=newcomers",
                other).body()).get("success").asBoolean());
        assertEquals(List.of("ewa newcomers", "ewa typists"), server.query("select u.user_name || ' ' || g.name from pm_user u"
                + " join pm_user_groups ug on ug.user_id = u.id join pm_group g on g.id = ug.group_id where u.user_name = 'ewa' order by g.name"));
        assertEquals(List.of("FALSE"), server.query("select is_active from pm_scheduled_task where name = 'Copied'"));
        server.post("/api/system/configuration/transfer/import?deactivateScheduledTasks=false", base.replace("\"Check\"", "\"Kept\""));
        assertEquals(List.of("TRUE"), server.query("select is_active from pm_scheduled_task where name = 'Kept'"));
        server.post("/api/authentication/logout", "");
        assertEquals("ewa", server.post("/api/authentication/login?userName=ewa&password=x", "").body());
    }
}
