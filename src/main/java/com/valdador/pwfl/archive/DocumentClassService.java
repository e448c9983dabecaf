/*
 * Reads document classes in read-only transactions and yields a translated name or description of
 * a class through TranslationService.
 */
package com.valdador.pwfl.archive;

import com.valdador.pwfl.translation.TranslatedConfigElementType;
import com.valdador.pwfl.translation.TranslationService;
import com.valdador.pwfl.translation.configElements.TranslatedFieldType;
import com.valdador.pwfl.util.EntityFetcher;

import java.util.List;

import lombok.AllArgsConstructor;

import org.hibernate.SessionFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Transactional(readOnly = true)
@AllArgsConstructor(onConstructor = @__(@Autowired))
public class DocumentClassService {

    private final SessionFactory sessionFactory;
    private final TranslationService translationService;

    /**
     * @param fetch the associations to load: "indexes"
     */
    public DocumentClass get(Long id, String... fetch) {
        // The class is looked up by id and passed with the fetch names to
        // EntityFetcher.initialize, whose result is returned.
        return EntityFetcher.initialize(sessionFactory.getCurrentSession().get(DocumentClass.class, id), fetch);
    }

    public List<DocumentClass> getAll() {
        // All classes, alphabetical by name, with their indices unloaded.
        return sessionFactory.getCurrentSession().createQuery("from DocumentClass order by name", DocumentClass.class).list();
    }

    public String getDocumentClassTranslation(Long id, TranslatedFieldType field) {
        DocumentClass documentClass = get(id);
        // NAME passes the class's name, any other field its description, along with the element
        // type, id and field.
        return translationService.translate(TranslatedConfigElementType.DOCUMENT_CLASS, id, field,
                field == TranslatedFieldType.NAME ? documentClass.getName() : documentClass.getDescription());
    }
}
