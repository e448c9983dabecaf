/*
 * Creates, reads, pages, updates and removes system messages through the current Hibernate
 * session. Query methods override the class-wide write transaction with read-only ones. Deleting a
 * message first removes the read records that point at it. Message HTML is cleaned with Jsoup.
 */
package com.valdador.pwfl.administration.systemMessage;

import com.valdador.pwfl.search.CountedResult;
import com.valdador.pwfl.search.SortDirection;

import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.CriteriaQuery;
import javax.persistence.criteria.Root;

import lombok.AllArgsConstructor;

import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.hibernate.query.Query;
import org.jsoup.Jsoup;
import org.jsoup.safety.Safelist;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Transactional
@AllArgsConstructor(onConstructor = @__(@Autowired))
public class SystemMessageService {

    private final SessionFactory sessionFactory;

    /**
     * The page of messages ordered by the property orderBy, from start (all where start and limit
     * are not given), with the total.
     */
    @Transactional(readOnly = true)
    public CountedResult<SystemMessage> getSystemMessages(Integer start, Integer limit, String orderBy, SortDirection direction) {
        Session session = sessionFactory.getCurrentSession();
        CriteriaBuilder builder = session.getCriteriaBuilder();
        CriteriaQuery<SystemMessage> criteria = builder.createQuery(SystemMessage.class);
        Root<SystemMessage> root = criteria.from(SystemMessage.class);
        // orderBy must name a SystemMessage property such as "startDate"; an unknown name makes
        // root.get throw IllegalArgumentException. Any direction other than DESC, null included,
        // sorts ascending.
        criteria.orderBy(direction == SortDirection.DESC ? builder.desc(root.get(orderBy)) : builder.asc(root.get(orderBy)));
        Query<SystemMessage> query = session.createQuery(criteria);
        // start is a zero-based offset: start 20 with limit 10 gives the third page of ten.
        if (start != null) {
            query.setFirstResult(start);
        }
        if (limit != null) {
            query.setMaxResults(limit);
        }
        // The total counts all messages, ignoring start and limit, so a caller can work out the
        // page count: 25 messages with limit 10 give three pages.
        Long total = session.createQuery("select count(*) from SystemMessage", Long.class).uniqueResult();
        return new CountedResult<>(total, query.list());
    }

    public void save(SystemMessage message) {
        // save inserts a new row and sets the generated id on the given message.
        sessionFactory.getCurrentSession().save(message);
    }

    @Transactional(readOnly = true)
    public SystemMessage get(long id) throws SystemMessageNotFoundException {
        // get returns null for an unknown id, which is turned into the checked exception below.
        SystemMessage message = sessionFactory.getCurrentSession().get(SystemMessage.class, id);
        if (message == null) {
            throw new SystemMessageNotFoundException(id);
        }
        return message;
    }

    /**
     * Removes the message with its reads.
     */
    public void delete(SystemMessage message) {
        // The reads refer to the message only by id, and deleting the message does not cascade to
        // them, so a bulk query removes them first in the same transaction.
        sessionFactory.getCurrentSession().createQuery("delete from SystemMessageReadHistory where messageId = :id")
                .setParameter("id", message.getId()).executeUpdate();
        sessionFactory.getCurrentSession().delete(message);
    }

    public void update(SystemMessage message) {
        // update attaches a detached message, such as one rebuilt from a form with its id set, and
        // writes all its fields at flush.
        sessionFactory.getCurrentSession().update(message);
    }

    /**
     * The message as HTML that keeps only simple formatting and links, with no scripts.
     */
    public String sanitizeMessage(String message) {
        // Attributes outside Jsoup's basic safelist, such as onclick or style, are dropped along
        // with disallowed tags.
        return Jsoup.clean(message, Safelist.basic());
    }
}
