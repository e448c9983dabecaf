/*
 * Deletes document rights in bulk by their holder, in a write transaction that overrides the
 * class's read-only default.
 */
package com.valdador.pwfl.archive;

import lombok.AllArgsConstructor;

import org.hibernate.SessionFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Transactional(readOnly = true)
@AllArgsConstructor(onConstructor = @__(@Autowired))
public class DocumentProtectionService {

    private final SessionFactory sessionFactory;

    /**
     * Removes the document rights held by the user or group.
     */
    @Transactional
    public void deleteByResource(String resource, boolean isGroup) {
        // Both fields must match, so deleteByResource("sales", true) removes the group sales's
        // rights but keeps those of a user named sales.
        sessionFactory.getCurrentSession()
                .createQuery("delete from DocumentProtection where resource = :resource and isGroup = :isGroup")
                .setParameter("resource", resource).setParameter("isGroup", isGroup).executeUpdate();
    }
}
