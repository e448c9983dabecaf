package com.valdador.pwfl.dashboard.internal;

import com.valdador.plugin.dashboard.Dashboard;

import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;

import lombok.Getter;
import lombok.Setter;

/**
 * A dashboard the system defines, addressed by its system id; a user sees it with the right
 * system.plugins.dashboards.{systemId}.
 */
@Entity
@DiscriminatorValue("SYSTEM")
@Getter
@Setter
public class SystemDashboard extends Dashboard {

    private String systemId;
}
