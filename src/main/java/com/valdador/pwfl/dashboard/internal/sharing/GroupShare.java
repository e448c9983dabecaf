/*
 * A share of a dashboard with one user group, stored as share_type GROUP.
 */
package com.valdador.pwfl.dashboard.internal.sharing;

import com.valdador.pwfl.administration.user.UserGroup;

import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;
import javax.persistence.ManyToOne;

import lombok.Getter;
import lombok.Setter;

@Entity
@DiscriminatorValue("GROUP")
@Getter
@Setter
public class GroupShare extends DashboardShare {

    /**
     * The group whose members the dashboard is shared with.
     */
    @ManyToOne
    private UserGroup group;
}
