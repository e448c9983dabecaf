/*
 * Creates, reads, changes and deletes dashboards, their gadgets, and the defaults that users and
 * groups start with, all through the current Hibernate session. Changes made to loaded entities
 * are written when the transaction commits. A default dashboard is looked up first for the user,
 * then for the user's groups. It is set by updating the existing row, or by making a new row when
 * none exists.
 */
package com.valdador.plugin.dashboard;

import com.valdador.plugin.dashboard.gadget.GadgetType;
import com.valdador.plugin.dashboard.gadget.Layout;
import com.valdador.pwfl.administration.user.User;
import com.valdador.pwfl.administration.user.UserGroup;
import com.valdador.pwfl.dashboard.exception.DashboardNotFoundException;
import com.valdador.pwfl.dashboard.internal.DefaultDashboard;
import com.valdador.pwfl.dashboard.internal.UserDashboard;

import java.util.Optional;

import lombok.AllArgsConstructor;

import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * The class-level Transactional puts every public method in a transaction, which the
 * getCurrentSession calls rely on.
 */
@Service
@Transactional
@AllArgsConstructor(onConstructor = @__(@Autowired))
public class DashboardService {

    private final SessionFactory sessionFactory;

    /**
     * The dashboard with its gadgets, or null.
     */
    public Dashboard getDashboard(Long id) {
        // Session.get returns null for an unknown id, and loads the dashboard as the subclass its
        // row's discriminator names.
        return sessionFactory.getCurrentSession().get(Dashboard.class, id);
    }

    public Dashboard getRequiredDashboard(Long id) {
        // Turns a missing dashboard into DashboardNotFoundException for callers that need one.
        return Optional.ofNullable(getDashboard(id)).orElseThrow(DashboardNotFoundException::new);
    }

    public Gadget getGadget(Long id) {
        return sessionFactory.getCurrentSession().get(Gadget.class, id);
    }

    /**
     * Always makes a UserDashboard; the owner may be null, as the overload below passes.
     */
    public Dashboard createDashboard(User owner, String name, String description, String abbreviation, String color) {
        UserDashboard dashboard = new UserDashboard();
        dashboard.setOwner(owner);
        dashboard.setName(name);
        dashboard.setDescription(description);
        dashboard.setAbbreviation(abbreviation);
        dashboard.setColor(color);
        // With identity ids, save inserts the row at once and gives the dashboard its id.
        sessionFactory.getCurrentSession().save(dashboard);
        return dashboard;
    }

    public Dashboard createDashboard(String name, String description, String abbreviation, String color) {
        return createDashboard(null, name, description, abbreviation, color);
    }

    /**
     * Adds a gadget of the type the key names, after the dashboard's other gadgets.
     */
    public Gadget addGadget(Dashboard dashboard, String gadgetKey) {
        // Called only as a check: an unknown key throws IllegalArgumentException before anything
        // is created.
        GadgetType.of(gadgetKey);
        Gadget gadget = new Gadget();
        gadget.setGadgetKey(gadgetKey);
        gadget.setDashboard(dashboard);
        // The new gadget's order is the count of gadgets before it. With 3 gadgets it gets order
        // 3, which puts it last when the others use 0 to 2.
        gadget.getLayout().setOrder(dashboard.gadgetList().size());
        // Also added to the live list, so the dashboard loaded in this session shows the gadget
        // without a reload.
        dashboard.gadgetList().add(gadget);
        sessionFactory.getCurrentSession().save(gadget);
        return gadget;
    }

    /**
     * Adds copies of the base dashboard's gadgets, with their layouts and properties.
     */
    public void importGadgets(Dashboard dashboard, Dashboard base) {
        // getGadgets returns an array copy, so adding to the dashboard does not disturb this loop,
        // even when base and dashboard are the same.
        for (Gadget baseGadget : base.getGadgets()) {
            Gadget gadget = addGadget(dashboard, baseGadget.getGadgetKey());
            Layout layout = gadget.getLayout();
            // Overrides the order that addGadget gave, so each copy keeps its base gadget's order
            // value.
            layout.setOrder(baseGadget.getLayout().getOrder());
            layout.setWidth(baseGadget.getLayout().getWidth());
            layout.setHeight(baseGadget.getLayout().getHeight());
            layout.setPositionX(baseGadget.getLayout().getPositionX());
            layout.setCollapsed(baseGadget.getLayout().isCollapsed());
            // Makes new property entities owned by the copy; the gadget's cascade saves them at
            // flush.
            baseGadget.getProperties().forEach((name, baseProperty) -> {
                GadgetProperty property = new GadgetProperty();
                property.setGadget(gadget);
                property.setName(name);
                property.setValue(baseProperty.getValue());
                gadget.getProperties().put(name, property);
            });
        }
    }

    public void updateDashboard(Dashboard dashboard) {
        // update attaches a dashboard loaded elsewhere to this session, so its changes are written
        // at commit.
        sessionFactory.getCurrentSession().update(dashboard);
    }

    public void removeGadget(Dashboard dashboard, Long gadgetId) {
        // Reloads by id so the removal acts on the session's managed copy, and orphan removal
        // deletes the gadget at flush; the argument is used only for its id.
        Dashboard attached = getDashboard(dashboard.getId());
        attached.gadgetList().removeIf(gadget -> gadget.getId().equals(gadgetId));
    }

    /**
     * Removes the dashboard with its gadgets, sharings and its use as a default.
     */
    public void deleteDashboard(Long id) {
        Session session = sessionFactory.getCurrentSession();
        // Rows that refer to the dashboard are removed by bulk queries before the dashboard
        // itself; these queries do not pass through the objects the session has loaded.
        session.createQuery("delete from DashboardShare where dashboard.id = :id").setParameter("id", id).executeUpdate();
        session.createQuery("delete from DefaultDashboard where dashboard.id = :id").setParameter("id", id).executeUpdate();
        // The entity delete cascades to the gadgets and their properties. An unknown id throws
        // DashboardNotFoundException only after both bulk deletes have run.
        session.delete(getRequiredDashboard(id));
    }

    /**
     * The user's default dashboard, else that of one of the user's groups.
     */
    public Dashboard getDefaultDashboard(User user) {
        Session session = sessionFactory.getCurrentSession();
        // The user query expects at most one row, and uniqueResultOptional throws if it finds
        // more. The group query takes the first match by row id: defaults at rows 4 and 9 give row
        // 4's dashboard. Returns null when neither query finds one.
        return session.createQuery("select d.dashboard from DefaultDashboard d where d.user.objectId = :user", Dashboard.class)
                .setParameter("user", user.getObjectId()).uniqueResultOptional()
                .orElseGet(() -> session.createQuery("select d.dashboard from DefaultDashboard d where d.userGroup in"
                        + " (select g from User u join u.groups g where u.objectId = :user) order by d.id", Dashboard.class)
                        .setParameter("user", user.getObjectId()).setMaxResults(1).uniqueResult());
    }

    public Dashboard getDefaultDashboard(UserGroup group) {
        // Returns null when the group has no default.
        return sessionFactory.getCurrentSession()
                .createQuery("select d.dashboard from DefaultDashboard d where d.userGroup.objectId = :group", Dashboard.class)
                .setParameter("group", group.getObjectId()).uniqueResult();
    }

    public void setUserDefaultDashboard(User user, Dashboard dashboard) {
        // Reuses the user's existing row, so each call replaces the dashboard of that row rather
        // than adding a second one.
        DefaultDashboard defaultDashboard = sessionFactory.getCurrentSession()
                .createQuery("from DefaultDashboard where user.objectId = :user", DefaultDashboard.class)
                .setParameter("user", user.getObjectId()).uniqueResultOptional().orElseGet(DefaultDashboard::new);
        defaultDashboard.setUser(user);
        save(defaultDashboard, dashboard);
    }

    public void setGroupDefaultDashboard(UserGroup group, Dashboard dashboard) {
        DefaultDashboard defaultDashboard = sessionFactory.getCurrentSession()
                .createQuery("from DefaultDashboard where userGroup.objectId = :group", DefaultDashboard.class)
                .setParameter("group", group.getObjectId()).uniqueResultOptional().orElseGet(DefaultDashboard::new);
        // Same reuse as for users, keyed by the group.
        defaultDashboard.setUserGroup(group);
        save(defaultDashboard, dashboard);
    }

    /**
     * saveOrUpdate inserts a new row or writes the change to the row that was found.
     */
    private void save(DefaultDashboard defaultDashboard, Dashboard dashboard) {
        defaultDashboard.setDashboard(dashboard);
        sessionFactory.getCurrentSession().saveOrUpdate(defaultDashboard);
    }
}
