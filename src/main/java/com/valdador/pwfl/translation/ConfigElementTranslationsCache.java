/*
 * Keeps stored translations for a minute under key@language and loads a missing one through the
 * caller's loader; an empty Optional is cached too, so a missing translation is not queried again
 * within that minute.
 */
package com.valdador.pwfl.translation;

import com.google.common.cache.Cache;
import com.google.common.cache.CacheBuilder;

import java.util.Optional;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import lombok.SneakyThrows;

import org.springframework.stereotype.Component;

/**
 * The stored translations of configuration elements, by translation key and language, kept for a
 * minute.
 */
@Component
public class ConfigElementTranslationsCache {

    private final Cache<String, Optional<String>> translations = CacheBuilder.newBuilder()
            .expireAfterWrite(1, TimeUnit.MINUTES).build();

    @SneakyThrows
    public Optional<String> get(String key, String language, Callable<Optional<String>> loader) {
        return translations.get(key + "@" + language, loader);
    }

    public void invalidateTranslations(TranslatedConfigElementType type, Long id) {
        // For DOCUMENT_CLASS and id 5 the prefix is "documentClass.5.", matching
        // "documentClass.5.NAME@pl" in any language; the trailing dot keeps id 50 out.
        String prefix = type.getKey() + "." + id + ".";
        translations.asMap().keySet().removeIf(key -> key.startsWith(prefix));
    }
}
