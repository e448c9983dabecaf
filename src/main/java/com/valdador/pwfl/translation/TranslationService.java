/*
 * Reads translations from the Translation table in read-only transactions, falling back to the
 * given text where none is stored. Plain keys always query the database; a configuration element's
 * field builds its key from type, id and field and goes through ConfigElementTranslationsCache, so
 * a change shows after invalidation or within a minute.
 */
package com.valdador.pwfl.translation;

import com.valdador.pwfl.translation.configElements.TranslatedFieldType;

import java.util.Locale;
import java.util.Optional;

import lombok.AllArgsConstructor;

import org.hibernate.SessionFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.i18n.LocaleContextHolder;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Transactional(readOnly = true)
@AllArgsConstructor(onConstructor = @__(@Autowired))
public class TranslationService {

    private final SessionFactory sessionFactory;
    private final ConfigElementTranslationsCache cache;

    /**
     * The stored translation of the key in the locale's language, else the fallback.
     */
    public String translate(String key, Locale locale, String fallback) {
        return stored(key, locale).orElse(fallback);
    }

    private Optional<String> stored(String key, Locale locale) {
        // Takes the first matching row if several share key and language, and matches only the
        // locale's language, so "pl_PL" looks up "pl".
        return sessionFactory.getCurrentSession()
                .createQuery("select text from Translation where translationKey = :key and language = :language", String.class)
                .setParameter("key", key).setParameter("language", locale.getLanguage())
                .setMaxResults(1).uniqueResultOptional();
    }

    /**
     * The field of a configuration element in the current user's language.
     */
    public String translate(TranslatedConfigElementType element, Long id, TranslatedFieldType field, String fallback) {
        Locale locale = LocaleContextHolder.getLocale();
        // For LINK, id 5 and NAME this gives "link.5.NAME".
        String key = element.getKey() + "." + id + "." + field;
        return cache.get(key, locale.getLanguage(), () -> stored(key, locale)).orElse(fallback);
    }
}
