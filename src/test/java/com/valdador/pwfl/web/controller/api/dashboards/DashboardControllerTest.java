package com.valdador.pwfl.web.controller.api.dashboards;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.valdador.pwfl.TestServer;

import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.RegisterExtension;

class DashboardControllerTest {

    @RegisterExtension
    static TestServer server = new TestServer(true);

    private static final String INTRODUCTION = "com.valdador.plugin-dashboard:introduction-gadget";

    @Test
    void createsSharesDefaultsArrangesAndDeletes() throws Exception {
        server.sql("insert into pm_user (user_name, first_name, last_name, active, only_sso_login) values ('jan', 'Jan', 'Nowak', true, false)");
        server.sql("insert into pm_group (name) values ('clerks')");
        server.sql("insert into pm_user_groups (user_id, group_id) select u.id, g.id from pm_user u, pm_group g where u.user_name = 'jan'");
        String jan = server.query("select id from pm_user where user_name = 'jan'").get(0);
        server.post("/api/authentication/login?userName=admin&password=admin", "");

        assertEquals("{\"success\":true,\"message\":null}", server.post("/api/dashboards?name=Main&description=d", "").body());
        assertTrue(server.get("/api/dashboards/1").body().matches("\\{\"id\":\"1\",\"name\":\"Main\",\"description\":\"d\",\"system\":false,"
                + "\"gadgets\":\\[\\{\"id\":1,\"gadgetKey\":\"" + INTRODUCTION + "\",\"name\":\"Introduction\",.*\"width\":4,.*}]}"));
        server.post("/api/dashboards?name=Copy&description=c&importDashboard=1", "");
        assertTrue(server.get("/api/dashboards/2").body().contains("\"width\":4"));
        server.sql("insert into pm_gadget_property (gadget_id, name, property_value) values (1, 'title', 'Hi'), (1, 'color', 'red')");
        assertEquals(1, server.get("/api/dashboards/1").body().split("gadgetKey").length - 1);

        assertEquals(200, server.post("/api/dashboards/1?name=Team&description=d&color=RED&shares%5B0%5D.type=USER&shares%5B0%5D.resource="
                + jan + "&shares%5B1%5D.type=GROUP&shares%5B1%5D.resource=1", "").statusCode());
        assertTrue(server.query("select params from pm_audit_log where type = 'AUDIT_DASHBOARD_CHANGED'").get(0)
                .contains("\"DASHBOARD_SHARES_ADDED_USERS\":\"Jan Nowak (jan)\",\"DASHBOARD_SHARES_ADDED_GROUPS\":\"clerks\""));
        server.sql("insert into pm_dashboard (dashboard_type, name, system_id) values ('SYSTEM', 'Sales', 'sales')");
        assertEquals(400, server.post("/api/dashboards/3?name=X&color=RED", "").statusCode());

        server.post("/api/dashboards/1/default", "");
        server.post("/api/dashboards/2/default?group=1", "");
        assertTrue(server.get("/api/dashboards/default").body().startsWith("{\"id\":\"1\",\"name\":\"Team\""));
        assertTrue(server.get("/api/dashboards/default?group=1").body().startsWith("{\"id\":\"2\""));
        assertTrue(server.get("/api/dashboards/default?user=" + jan).body().startsWith("{\"id\":\"2\""));
        assertEquals(404, server.get("/api/dashboards/default?user=99").statusCode());
        assertEquals(404, server.get("/api/dashboards/default?group=99").statusCode());

        assertTrue(server.post("/api/dashboards/1/gadgets?gadget=" + INTRODUCTION, "").body().startsWith("{\"id\":3,"));
        server.send(HttpRequest.newBuilder(server.uri("/api/dashboards/1/save")).header("Content-Type", "application/json")
                .PUT(HttpRequest.BodyPublishers.ofString("[{\"gadgetId\": 3, \"order\": 0, \"width\": 2, \"height\": 3, \"positionX\": 1,"
                        + " \"collapsed\": true}, {\"gadgetId\": 1, \"order\": 1, \"width\": 4, \"height\": 1, \"positionX\": 0}]")));
        assertTrue(server.get("/api/dashboards/1").body().contains("\"gadgets\":[{\"id\":3,"));
        assertEquals(List.of("0 2 3 1 TRUE"), server.query("select gadget_order || ' ' || width || ' ' || height || ' ' || positionx"
                + " || ' ' || collapsed from pm_gadget where id = 3"));
        delete("/api/dashboards/1/gadgets/3");
        assertEquals(List.of("1"), server.query("select id from pm_gadget where dashboard_id = 1"));
        assertEquals(200, delete("/api/dashboards/2").statusCode());
        assertEquals(404, delete("/api/dashboards/2").statusCode());
        assertEquals(404, server.post("/api/dashboards/2/gadgets?gadget=" + INTRODUCTION, "").statusCode());
        assertEquals(List.of("AUDIT_DASHBOARD_CREATED", "AUDIT_DASHBOARD_CREATED", "AUDIT_DASHBOARD_CHANGED",
                "AUDIT_DASHBOARD_DEFAULT_CHANGED", "AUDIT_DASHBOARD_DEFAULT_CHANGED", "AUDIT_DASHBOARD_REMOVED"),
                server.query("select type from pm_audit_log where type like 'AUDIT_DASHBOARD%' order by id"));
    }

    private static HttpResponse<String> delete(String path) throws Exception {
        return server.send(HttpRequest.newBuilder(server.uri(path)).DELETE());
    }
}
