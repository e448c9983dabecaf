/*
 * Builds a dashboard together with its gadgets: the dashboard part comes from DashboardMapper,
 * with the same system or user handling and name translation, and each gadget, in array order,
 * becomes a GadgetDto.
 */
package com.valdador.pwfl.web.support;

import com.valdador.plugin.dashboard.Dashboard;
import com.valdador.plugin.dashboard.web.support.dto.GadgetDashboardDto;
import com.valdador.plugin.dashboard.web.support.dto.GadgetDto;

import java.util.Arrays;
import java.util.stream.Collectors;

import lombok.AllArgsConstructor;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
@AllArgsConstructor(onConstructor = @__(@Autowired))
public class GadgetDashboardMapper {

    private final DashboardMapper dashboardMapper;

    public GadgetDashboardDto fromDashboard(Dashboard dashboard) {
        // Arrays.stream throws on a null array, so the dashboard must return an array, empty if it
        // has no gadgets.
        return new GadgetDashboardDto(dashboardMapper.fromDashboard(dashboard),
                Arrays.stream(dashboard.getGadgets()).map(GadgetDto::create).collect(Collectors.toList()));
    }
}
