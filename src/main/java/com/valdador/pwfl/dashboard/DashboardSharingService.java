/*
 * Records and removes the sharing of user dashboards. Each share method builds one DashboardShare
 * subtype and hands it to save, which attaches the dashboard and persists it in the current
 * Hibernate session. stopSharing deletes every share of a dashboard in one statement.
 */
package com.valdador.pwfl.dashboard;

import com.valdador.plugin.dashboard.Dashboard;
import com.valdador.pwfl.administration.user.User;
import com.valdador.pwfl.administration.user.UserGroup;
import com.valdador.pwfl.dashboard.internal.UserDashboard;
import com.valdador.pwfl.dashboard.internal.sharing.DashboardShare;
import com.valdador.pwfl.dashboard.internal.sharing.EveryoneShare;
import com.valdador.pwfl.dashboard.internal.sharing.GroupShare;
import com.valdador.pwfl.dashboard.internal.sharing.UserShare;

import lombok.AllArgsConstructor;

import org.hibernate.SessionFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Transactional
@AllArgsConstructor(onConstructor = @__(@Autowired))
public class DashboardSharingService {

    private final SessionFactory sessionFactory;

    public void stopSharing(Dashboard dashboard) {
        // HQL bulk delete: it removes the rows of every share kind (user, group and everyone) for
        // this dashboard id without loading them, so sharing again afterwards starts from none.
        sessionFactory.getCurrentSession().createQuery("delete from DashboardShare where dashboard.id = :id")
                .setParameter("id", dashboard.getId()).executeUpdate();
    }

    public void shareToUser(User user, Dashboard dashboard) {
        UserShare share = new UserShare();
        share.setUser(user);
        // Nothing checks for an existing share, so sharing twice with the same user saves a second
        // row.
        save(share, dashboard);
    }

    public void shareToGroup(UserGroup group, Dashboard dashboard) {
        GroupShare share = new GroupShare();
        share.setGroup(group);
        save(share, dashboard);
    }

    public void shareToEveryone(Dashboard dashboard) {
        save(new EveryoneShare(), dashboard);
    }

    private void save(DashboardShare share, Dashboard dashboard) {
        // The dashboard must be a UserDashboard; a SystemDashboard makes this cast throw
        // ClassCastException.
        share.setDashboard((UserDashboard) dashboard);
        sessionFactory.getCurrentSession().save(share);
    }
}
