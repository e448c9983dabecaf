/*
 * JPA entity for table pm_default_dashboard, where each row links a dashboard to a user or to a
 * user group through many-to-one references.
 */
package com.valdador.pwfl.dashboard.internal;

import com.valdador.plugin.dashboard.Dashboard;
import com.valdador.pwfl.administration.user.User;
import com.valdador.pwfl.administration.user.UserGroup;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import lombok.Getter;
import lombok.Setter;

/**
 * The dashboard a user, or the members of a group, see first.
 */
@Entity
@Table(name = "pm_default_dashboard")
@Getter
@Setter
public class DefaultDashboard {

    /**
     * Key generated by the database's identity column; it stays null until the row is saved.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long id;

    @ManyToOne
    private User user;

    /**
     * Both user and userGroup are optional in the mapping, and nothing here requires exactly one
     * of them to be set.
     */
    @ManyToOne
    private UserGroup userGroup;

    /**
     * Refers to the Dashboard base, so a row can point at a user dashboard or a system dashboard.
     */
    @ManyToOne
    private Dashboard dashboard;
}
