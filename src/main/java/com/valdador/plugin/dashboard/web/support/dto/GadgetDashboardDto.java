/*
 * Adds a dashboard's gadget list to the fields of its DashboardDto.
 */
package com.valdador.plugin.dashboard.web.support.dto;

import java.util.List;

import lombok.Getter;

/**
 * A dashboard with its gadgets.
 */
@Getter
public class GadgetDashboardDto extends DashboardDto {

    private final List<GadgetDto> gadgets;

    public GadgetDashboardDto(DashboardDto dashboard, List<GadgetDto> gadgets) {
        // Copies the four fields one by one from the given dto.
        super(dashboard.getId(), dashboard.getName(), dashboard.getDescription(), dashboard.isSystem());
        this.gadgets = gadgets;
    }
}
