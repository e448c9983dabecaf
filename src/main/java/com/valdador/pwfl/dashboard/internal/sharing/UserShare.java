/*
 * A share of a dashboard with a single user, stored as share_type USER.
 */
package com.valdador.pwfl.dashboard.internal.sharing;

import com.valdador.pwfl.administration.user.User;

import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;
import javax.persistence.ManyToOne;

import lombok.Getter;
import lombok.Setter;

@Entity
@DiscriminatorValue("USER")
@Getter
@Setter
public class UserShare extends DashboardShare {

    /**
     * The one user the dashboard is shared with.
     */
    @ManyToOne
    private User user;
}
