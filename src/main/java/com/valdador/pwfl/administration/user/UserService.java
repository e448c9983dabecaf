/*
 * Reads users and groups through the current Hibernate session, each method in a read-only
 * transaction, and seeds an administrator account when the application context starts on an empty
 * database. Group collections are loaded inside the transaction on request, since they can no
 * longer be loaded once it ends.
 */
package com.valdador.pwfl.administration.user;

import com.talrarex.util.Authorization;

import java.util.Arrays;

import lombok.AllArgsConstructor;

import org.hibernate.Hibernate;
import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.event.ContextRefreshedEvent;
import org.springframework.context.event.EventListener;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * Users and groups. A user is returned detached: its groups are loaded only where asked for.
 */
@Service
@Transactional(readOnly = true)
@AllArgsConstructor(onConstructor = @__(@Autowired))
public class UserService {

    private final SessionFactory sessionFactory;

    public User getUser(String userName) {
        return getUser(userName, false);
    }

    public User getUser(String userName, boolean withGroups) {
        // uniqueResult gives null for an unknown name and throws if several users share it.
        User user = sessionFactory.getCurrentSession().createQuery("from User where userName = :userName", User.class)
                .setParameter("userName", userName).uniqueResult();
        if (user != null && withGroups) {
            Hibernate.initialize(user.getGroups());
        }
        return user;
    }

    /**
     * @param fetch the associations to load: "groups"
     */
    public User getUser(Long id, String... fetch) {
        User user = sessionFactory.getCurrentSession().get(User.class, id);
        // With no fetch names the array is empty and groups stay unloaded; the order of the names
        // and duplicates among them make no difference.
        if (user != null && Arrays.asList(fetch).contains("groups")) {
            Hibernate.initialize(user.getGroups());
        }
        return user;
    }

    public UserGroup getGroup(Long id) {
        // Returns null for an unknown id.
        return sessionFactory.getCurrentSession().get(UserGroup.class, id);
    }

    /**
     * An empty database gets the account admin, password admin, holding every right.
     */
    @EventListener(ContextRefreshedEvent.class)
    @Transactional
    public void createAdministratorOnFirstStart() {
        Session session = sessionFactory.getCurrentSession();
        // The count check keeps a repeated refresh event from creating a second admin.
        if (session.createQuery("select count(*) from User", Long.class).uniqueResult() == 0) {
            User admin = new User();
            admin.setUserName("admin");
            admin.setFirstName("System");
            admin.setLastName("Administrator");
            admin.setPassword(PasswordHash.hash("admin"));
            session.save(admin);
            // The right is added in the same session, so it commits or rolls back with the
            // account.
            Authorization.addRight(session, "system", "admin", false);
        }
    }
}
