package com.valdador.plugin.dashboard.web.support.dto;

import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * A dashboard: a user's one by its number, a system one by its system id.
 */
@Getter
@AllArgsConstructor
public class DashboardDto {

    private final String id;
    private final String name;
    private final String description;
    private final boolean system;
}
