package com.valdador.pwfl.dashboard.internal;

import com.valdador.plugin.dashboard.Dashboard;
import com.valdador.pwfl.administration.user.User;
import com.valdador.pwfl.dashboard.internal.sharing.DashboardShare;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;

import lombok.Getter;
import lombok.Setter;

/**
 * A dashboard a user made, with its short name and colour, shared to users, groups or everyone.
 */
@Entity
@DiscriminatorValue("USER")
@Getter
@Setter
public class UserDashboard extends Dashboard {

    @ManyToOne
    private User owner;

    private String abbreviation;
    private String color;

    @OneToMany(mappedBy = "dashboard")
    private List<DashboardShare> dashboardShares = new ArrayList<>();
}
