/*
 * Stores and reads the document templates of process definitions through the current Hibernate
 * session. Reads run read-only, writes in the class's read-write transaction; add and update check
 * a template with validate before it reaches the session, while delete does not.
 */
package com.valdador.pwfl.archive;

import com.talrarex.database.DocumentTemplateTable;
import com.talrarex.util.SharkFunctions;
import com.valdador.pwfl.search.SortDirection;

import java.util.List;

import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.CriteriaQuery;
import javax.persistence.criteria.Root;

import lombok.AllArgsConstructor;

import org.apache.commons.lang3.StringUtils;
import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * The document templates of process definitions. A template belongs to a process of a package and
 * has a name and a path.
 */
@Service
@Transactional
@AllArgsConstructor(onConstructor = @__(@Autowired))
public class DocumentTemplateService {

    private final SessionFactory sessionFactory;

    @Transactional(readOnly = true)
    public DocumentTemplateTable get(Long id) {
        return sessionFactory.getCurrentSession().get(DocumentTemplateTable.class, id);
    }

    /**
     * The page of the process's templates ordered by the property sortBy.
     */
    @Transactional(readOnly = true)
    public List<DocumentTemplateTable> getDocumentTemplatesForProcess(String processId, Integer start, Integer limit, String sortBy,
            SortDirection sortDirection) {
        Session session = sessionFactory.getCurrentSession();
        CriteriaBuilder builder = session.getCriteriaBuilder();
        CriteriaQuery<DocumentTemplateTable> criteria = builder.createQuery(DocumentTemplateTable.class);
        Root<DocumentTemplateTable> root = criteria.from(DocumentTemplateTable.class);
        // sortBy must name a mapped property of the template, else root.get throws; any direction
        // but DESC, null included, sorts ascending.
        criteria.where(builder.equal(root.get("processId"), processId))
                .orderBy(sortDirection == SortDirection.DESC ? builder.desc(root.get(sortBy)) : builder.asc(root.get(sortBy)));
        // start is the offset and limit the page size: start 20 and limit 10 give the 21st to 30th
        // templates in that order.
        return session.createQuery(criteria).setFirstResult(start).setMaxResults(limit).list();
    }

    @Transactional(readOnly = true)
    public long getDocumentTemplatesCountForProcess(String processId) {
        // count(*) always gives one row, so uniqueResult never returns null here.
        return sessionFactory.getCurrentSession().createQuery("select count(*) from DocumentTemplateTable where processId = :process", Long.class)
                .setParameter("process", processId).uniqueResult();
    }

    public void addDocumentTemplate(DocumentTemplateTable template) {
        validate(template);
        sessionFactory.getCurrentSession().save(template);
    }

    public void updateDocumentTemplate(DocumentTemplateTable template) {
        validate(template);
        // merge copies the template's state onto the session's instance; the argument itself stays
        // detached.
        sessionFactory.getCurrentSession().merge(template);
    }

    public void delete(DocumentTemplateTable template) {
        sessionFactory.getCurrentSession().delete(template);
    }

    private static void validate(DocumentTemplateTable template) {
        // isAnyBlank counts null, empty and whitespace-only text as blank, so a name of two spaces
        // fails.
        if (StringUtils.isAnyBlank(template.getTemplateName(), template.getTemplatePath())
                || SharkFunctions.getWorkflowProcessByDefId(template.getProcessId()) == null) {
            throw new IllegalArgumentException("A template needs a process of a package, a name and a path");
        }
    }
}
