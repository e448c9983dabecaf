package com.valdador.pwfl.web.controller.api.dashboards;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.valdador.pwfl.TestServer;

import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.RegisterExtension;

class DashboardAuditControllerTest {

    @RegisterExtension
    static TestServer server = new TestServer(true);

    @Test
    void auditsTheLoadsOfDashboardsAndGadgets() throws Exception {
        server.post("/api/authentication/login?userName=admin&password=admin", "");
        server.post("/api/dashboards?name=Main&description=d", "");
        server.sql("insert into pm_dashboard (dashboard_type, name, system_id) values ('SYSTEM', 'Sales', 'sales')");
        server.sql("insert into pm_gadget (dashboard_id, gadget_key, gadget_order, width, height, positionx, collapsed)"
                + " values (2, 'com.valdador.plugin-dashboard:introduction-gadget', 0, 1, 1, 0, false)");
        server.sql("insert into pm_gadget_property (gadget_id, name, property_value) values (2, 'rows', '10')");

        server.post("/api/dashboard/audit?dashboardId=1&started=2026-12-17T10:00:00.000Z", "");
        server.post("/api/dashboard/audit?dashboardId=sales&system=true&started=2026-12-17T10:00:00.000Z", "");
        server.post("/api/gadget/audit?gadgetId=2&system=true&started=2026-12-17T10:00:00.000Z", "");
        assertEquals(List.of("{\"dashboard.audit.dashboardname\":\"Main\",\"dashboard.audit.numberofgadgets\":1}",
                "{\"dashboard.audit.dashboardname\":\"Sales\",\"dashboard.audit.numberofgadgets\":1}",
                "{\"gadget.audit.gadgetname\":\"Introduction\",\"gadget.audit.gadgetdescription\":"
                        + "\"What the dashboards offer and how to arrange them\",\"dashboard.audit.dashboardname\":\"Sales\","
                        + "\"gadget.audit.gadgetproperties\":\"\",\"rows\":\"10\"}"),
                server.query("select params from pm_audit_log where type like '%.audit.%' order by id"));
    }
}
