/*
 * Reads document sets, their indices and the connections of those indices to document class
 * indices, each in a read-only transaction on the current session. It also yields translated names
 * and descriptions of sets and set indices through TranslationService.
 */
package com.valdador.pwfl.archive;

import com.valdador.pwfl.translation.TranslatedConfigElementType;
import com.valdador.pwfl.translation.TranslationService;
import com.valdador.pwfl.translation.configElements.TranslatedFieldType;
import com.valdador.pwfl.util.EntityFetcher;

import java.util.List;
import java.util.Optional;

import lombok.AllArgsConstructor;

import org.hibernate.SessionFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Transactional(readOnly = true)
@AllArgsConstructor(onConstructor = @__(@Autowired))
public class LinkService {

    private final SessionFactory sessionFactory;
    private final TranslationService translationService;

    public List<Link> getAll() {
        return sessionFactory.getCurrentSession().createQuery("from Link order by name", Link.class).list();
    }

    public Link getByName(String name) {
        // setMaxResults(1) turns duplicate names into a single row rather than an exception; with
        // no ordering, which one is up to the database.
        return sessionFactory.getCurrentSession().createQuery("from Link where name = :name", Link.class)
                .setParameter("name", name).setMaxResults(1).uniqueResult();
    }

    public Link getLink(Long id) {
        // Returns null for an unknown id.
        return sessionFactory.getCurrentSession().get(Link.class, id);
    }

    public Link getLink(Long id, String... fetch) {
        // The set is passed with the fetch names to EntityFetcher.initialize, whose result is
        // returned.
        return EntityFetcher.initialize(getLink(id), fetch);
    }

    public String getLinkTranslation(Long id, TranslatedFieldType field) {
        Link link = getLink(id);
        // NAME passes the set's name, any other field its description.
        return translationService.translate(TranslatedConfigElementType.LINK, id, field, field == TranslatedFieldType.NAME ? link.getName() : link.getDescription());
    }

    public String getLinkIndexTranslation(Long id, TranslatedFieldType field) {
        LinkIndex index = sessionFactory.getCurrentSession().get(LinkIndex.class, id);
        // The same rule as for sets, applied to the set index with this id.
        return translationService.translate(TranslatedConfigElementType.LINK_INDEX, id, field, field == TranslatedFieldType.NAME ? index.getName() : index.getDescription());
    }

    public List<LinkIndex> getLinkIndicesForLink(Long linkId) {
        // Indices come by their order value, with ties broken by id, so the list is stable.
        return sessionFactory.getCurrentSession().createQuery("from LinkIndex where link.id = :link order by order, id", LinkIndex.class)
                .setParameter("link", linkId).list();
    }

    public Optional<LinkIndex> getLinkIndexByName(Long linkId, String name) {
        // Empty when the set has no index of that name; with duplicates one row is taken.
        return sessionFactory.getCurrentSession().createQuery("from LinkIndex where link.id = :link and name = :name", LinkIndex.class)
                .setParameter("link", linkId).setParameter("name", name).setMaxResults(1).uniqueResultOptional();
    }

    public List<LinkConnection> getLinkConnectionsForLinkIndex(Long linkIndexId, String... fetch) {
        List<LinkConnection> connections = sessionFactory.getCurrentSession()
                .createQuery("from LinkConnection where linkIndex.id = :index", LinkConnection.class)
                .setParameter("index", linkIndexId).list();
        // Each connection gets the same fetch names while the transaction is open, so lazy
        // associations can be loaded here.
        connections.forEach(connection -> EntityFetcher.initialize(connection, fetch));
        return connections;
    }
}
