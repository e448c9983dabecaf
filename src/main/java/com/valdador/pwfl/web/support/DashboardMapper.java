/*
 * Turns a dashboard into the page DTO. A system dashboard is keyed by its system id, keeps its
 * stored name and is flagged true; any other is keyed by its id as text, gets its name through the
 * translation service as a user dashboard's NAME field with the stored name passed along, and is
 * flagged false.
 */
package com.valdador.pwfl.web.support;

import com.valdador.plugin.dashboard.Dashboard;
import com.valdador.plugin.dashboard.web.support.dto.DashboardDto;
import com.valdador.pwfl.dashboard.internal.SystemDashboard;
import com.valdador.pwfl.translation.TranslatedConfigElementType;
import com.valdador.pwfl.translation.TranslationService;
import com.valdador.pwfl.translation.configElements.TranslatedFieldType;

import lombok.AllArgsConstructor;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * A dashboard for the page; a user's dashboard with its name in the user's language.
 */
@Component
@AllArgsConstructor(onConstructor = @__(@Autowired))
public class DashboardMapper {

    private final TranslationService translationService;

    public DashboardDto fromDashboard(Dashboard dashboard) {
        if (dashboard instanceof SystemDashboard) {
            return new DashboardDto(((SystemDashboard) dashboard).getSystemId(), dashboard.getName(), dashboard.getDescription(), true);
        }
        // Only the name goes through translation; the description is copied as stored.
        return new DashboardDto(dashboard.getId().toString(), translationService.translate(TranslatedConfigElementType.USER_DASHBOARD,
                dashboard.getId(), TranslatedFieldType.NAME, dashboard.getName()), dashboard.getDescription(), false);
    }
}
