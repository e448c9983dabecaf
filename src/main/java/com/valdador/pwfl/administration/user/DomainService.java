/*
 * Reads sign-in domains in read-only transactions: all of them sorted by name, one by its name, or
 * one by its id.
 */
package com.valdador.pwfl.administration.user;

import java.util.List;

import lombok.AllArgsConstructor;

import org.hibernate.SessionFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Transactional(readOnly = true)
@AllArgsConstructor(onConstructor = @__(@Autowired))
public class DomainService {

    private final SessionFactory sessionFactory;

    public List<Domain> getDomainList() {
        return sessionFactory.getCurrentSession().createQuery("from Domain order by name", Domain.class).list();
    }

    /**
     * uniqueResult returns null when no domain has the name and throws when more than one does;
     * the unique name column keeps it to at most one.
     */
    public Domain getByName(String name) {
        return sessionFactory.getCurrentSession().createQuery("from Domain where name = :name", Domain.class)
                .setParameter("name", name).uniqueResult();
    }

    /**
     * Returns null for an unknown id instead of throwing.
     */
    public Domain getDomain(Long id) {
        return sessionFactory.getCurrentSession().get(Domain.class, id);
    }
}
