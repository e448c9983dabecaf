/*
 * Serves system dashboards and their gadgets to a user, refusing those whose right the user lacks.
 * Both lookups test against a set of visible system ids. That set is asked of the cache by user
 * name, with a loader that checks the right for each system dashboard.
 */
package com.valdador.plugin.dashboard;

import com.talrarex.util.Authorization;
import com.valdador.pwfl.administration.user.User;
import com.valdador.pwfl.dashboard.exception.DashboardNotFoundException;
import com.valdador.pwfl.dashboard.internal.SystemDashboard;
import com.valdador.pwfl.dashboard.internal.UserSystemDashboardCache;

import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

import lombok.AllArgsConstructor;

import org.hibernate.SessionFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * The system dashboards a user may see: those whose right system.plugins.dashboards.{systemId}
 * the user holds.
 */
@Service
@Transactional(readOnly = true)
@AllArgsConstructor(onConstructor = @__(@Autowired))
public class SystemDashboardService {

    private final SessionFactory sessionFactory;
    private final UserSystemDashboardCache cache;

    public Dashboard getSystemDashboardForUser(String systemId, User user) {
        // An id the user may not see and an id that does not exist both throw
        // DashboardNotFoundException.
        if (!visibleTo(user).contains(systemId)) {
            throw new DashboardNotFoundException();
        }
        return sessionFactory.getCurrentSession().createQuery("from SystemDashboard where systemId = :id", SystemDashboard.class)
                .setParameter("id", systemId).uniqueResult();
    }

    public Optional<Gadget> findGadgetForUser(User user, String gadgetId) {
        // Long.valueOf throws NumberFormatException for a non-numeric id.
        Gadget gadget = sessionFactory.getCurrentSession().get(Gadget.class, Long.valueOf(gadgetId));
        // Filters out gadgets of user dashboards as well as system ones the user may not see; a
        // missing gadget gives an empty Optional.
        return Optional.ofNullable(gadget).filter(found -> found.getDashboard() instanceof SystemDashboard
                && visibleTo(user).contains(((SystemDashboard) found.getDashboard()).getSystemId()));
    }

    private Set<String> visibleTo(User user) {
        // The right is checked once for every system id, and only a result of 0 counts as granted.
        return cache.get(user.getUserName(), () -> sessionFactory.getCurrentSession()
                .createQuery("select systemId from SystemDashboard", String.class).list().stream()
                .filter(id -> Authorization.CheckRight("system.plugins.dashboards." + id, user.getUserName(), false, true) == 0)
                .collect(Collectors.toSet()));
    }
}
