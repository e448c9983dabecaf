/*
 * Loads a unit or a position by id and asks TranslationService for one translated field in a
 * read-only transaction. For the name field it passes the stored name along; for other fields it
 * passes an empty string.
 */
package com.valdador.pwfl.administration.structure;

import com.valdador.pwfl.translation.TranslatedConfigElementType;
import com.valdador.pwfl.translation.TranslationService;
import com.valdador.pwfl.translation.configElements.TranslatedFieldType;

import lombok.AllArgsConstructor;

import org.hibernate.SessionFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Transactional(readOnly = true)
@AllArgsConstructor(onConstructor = @__(@Autowired))
public class StructureService {

    private final SessionFactory sessionFactory;
    private final TranslationService translationService;

    /**
     * The unit's name in the user's language; units have no description, so a description is the
     * stored translation or empty.
     */
    public String getOrganizationalUnitTranslation(Long id, TranslatedFieldType field) {
        // The id must exist when NAME is asked for: get returns null for an unknown id, and
        // unit.getName() then throws NullPointerException. Other fields never touch the unit.
        OrganizationalUnit unit = sessionFactory.getCurrentSession().get(OrganizationalUnit.class, id);
        return translationService.translate(TranslatedConfigElementType.ORGANIZATIONAL_UNIT, id, field,
                field == TranslatedFieldType.NAME ? unit.getName() : "");
    }

    /**
     * Works like getOrganizationalUnitTranslation, but for positions under the POSITION element
     * type. The same null rule applies to an unknown id with NAME.
     */
    public String getPositionTranslation(Long id, TranslatedFieldType field) {
        Position position = sessionFactory.getCurrentSession().get(Position.class, id);
        return translationService.translate(TranslatedConfigElementType.POSITION, id, field,
                field == TranslatedFieldType.NAME ? position.getName() : "");
    }
}
