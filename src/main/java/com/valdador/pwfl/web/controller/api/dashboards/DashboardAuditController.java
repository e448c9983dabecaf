/*
 * Records audit entries when a dashboard or gadget is loaded. It looks the item up by id in the
 * system or user dashboard service, depending on the system flag. It then collects named
 * parameters and logs them with the client-supplied start time and the server's current time as
 * the stop.
 */
package com.valdador.pwfl.web.controller.api.dashboards;

import com.valdador.plugin.dashboard.Dashboard;
import com.valdador.plugin.dashboard.DashboardService;
import com.valdador.plugin.dashboard.Gadget;
import com.valdador.plugin.dashboard.SystemDashboardService;
import com.valdador.pwfl.audit.builder.ManualAuditBuilder;
import com.valdador.pwfl.dashboard.support.UserContext;

import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.format.annotation.DateTimeFormat;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
public class DashboardAuditController extends RestSupport {

    @Autowired
    private DashboardService dashboardService;
    @Autowired
    private SystemDashboardService systemDashboardService;
    @Autowired
    private UserContext userContext;

    @RequestMapping(value = "/dashboard/audit", method = RequestMethod.POST)
    @ResponseBody
    public void auditDashboard(@RequestParam String dashboardId,
                               @RequestParam(required = false) boolean system,
                               @RequestParam @DateTimeFormat(iso = DateTimeFormat.ISO.DATE_TIME) Date started) {
        Dashboard dashboard = system
                ? systemDashboardService.getSystemDashboardForUser(dashboardId, userContext.getUser())
                : dashboardService.getDashboard(Long.valueOf(dashboardId));
        String auditType = "dashboard.audit.dashboardloaded";

        Map<String, Object> params = new HashMap<>();
        params.put("dashboard.audit.dashboardname", dashboard.getName());
        params.put("dashboard.audit.numberofgadgets", dashboard.getGadgets().length);

        // The entry spans from the client's start time to the moment this request is handled.
        audit(started, new Date(), auditType, userContext.getUser().getUserName(), true, params);
    }

    @RequestMapping(value = "/gadget/audit", method = RequestMethod.POST)
    @ResponseBody
    public void auditGadget(@RequestParam String gadgetId,
                            @RequestParam(required = false) boolean system,
                               @RequestParam @DateTimeFormat(iso = DateTimeFormat.ISO.DATE_TIME) Date started) {
        Gadget gadget = system
                ? systemDashboardService.findGadgetForUser(userContext.getUser(), gadgetId).get()
                : dashboardService.getGadget(Long.valueOf(gadgetId));
        String auditType = "gadget.audit.gadgetloading";

        // Insertion order is kept here, unlike the HashMap above, so the name, description,
        // dashboard and property entries are logged in that order.
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("gadget.audit.gadgetname", gadget.getName());
        params.put("gadget.audit.gadgetdescription", gadget.getDescription());
        params.put("dashboard.audit.dashboardname", gadget.getDashboard().getName());

        if (!gadget.getProperties().isEmpty()) {
            // Adds an empty header entry before the gadget's own property entries.
            params.put("gadget.audit.gadgetproperties", "");

            // Property names become keys directly, so a property that shares a name with an
            // earlier key overwrites it. A null value is stored as "".
            gadget.getProperties().forEach((k,v) -> params.put(k, v.getValue() != null ? v.getValue().toString() : ""));
        }

        audit(started, new Date(), auditType, userContext.getUser().getUserName(), true, params);
    }

    /**
     * Both callers pass success as true. The builder gathers every field before build() and log()
     * write the entry.
     */
    private void audit(Date started, Date stopped, String type, String userName, boolean success, Map<String, Object> params) {
        ManualAuditBuilder.getInstance()
                .type(type)
                .username(userName)
                .success(success)
                .params(params)
                .started(started)
                .stopped(stopped)
                .build()
                .log();
    }
}
