/*
 * Maps every kind of dashboard share into the single table pm_dashboard_share. The share_type
 * column holds each subclass's discriminator value (USER, GROUP or ALL) and decides which class
 * Hibernate builds when it loads a row.
 */
package com.valdador.pwfl.dashboard.internal.sharing;

import com.valdador.pwfl.dashboard.internal.UserDashboard;

import javax.persistence.DiscriminatorColumn;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Inheritance;
import javax.persistence.InheritanceType;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import lombok.Getter;
import lombok.Setter;

/**
 * A sharing of a user's dashboard.
 */
@Entity
@Table(name = "pm_dashboard_share")
@Inheritance(strategy = InheritanceType.SINGLE_TABLE)
@DiscriminatorColumn(name = "share_type")
@Getter
@Setter
public abstract class DashboardShare {

    /**
     * Generated by the identity column on insert.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long id;

    /**
     * Owning side of UserDashboard.dashboardShares, which is mappedBy this field.
     */
    @ManyToOne
    private UserDashboard dashboard;
}
