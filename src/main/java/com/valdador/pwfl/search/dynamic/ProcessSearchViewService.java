/*
 * Looks up the search view stored for a process definition and view type, in a read-only
 * transaction.
 */
package com.valdador.pwfl.search.dynamic;

import java.util.Optional;

import lombok.AllArgsConstructor;

import org.hibernate.SessionFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Transactional(readOnly = true)
@AllArgsConstructor(onConstructor = @__(@Autowired))
public class ProcessSearchViewService {

    private final SessionFactory sessionFactory;

    public Optional<ProcessSearchView> findViewForProcessDefIdAndType(String processDefId, ProcessSearchViewType viewType) {
        // setMaxResults(1) stops uniqueResultOptional from throwing when several rows match, and
        // with no ordering which row is returned is not fixed; no match gives an empty Optional.
        return sessionFactory.getCurrentSession()
                .createQuery("from ProcessSearchView where processDefId = :process and viewType = :type", ProcessSearchView.class)
                .setParameter("process", processDefId).setParameter("type", viewType).setMaxResults(1).uniqueResultOptional();
    }
}
