/*
 * Keeps, for each session, a map from search id to encoded search form, stored as a session
 * attribute named after this class.
 */
package com.valdador.pwfl.web.support.form.cache;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.servlet.http.HttpSession;

import org.springframework.stereotype.Component;

/**
 * The encoded search forms of a session, by search id.
 */
@Component
public class SearchFormCache {

    private static final String ATTRIBUTE = SearchFormCache.class.getName();

    @SuppressWarnings("unchecked")
    public Map<String, String> getCache(HttpSession session) {
        // The lock makes check-and-create atomic, so two requests of one session cannot each store
        // a fresh map and lose entries; it holds only between callers that see the same session
        // object.
        synchronized (session) {
            Map<String, String> cache = (Map<String, String>) session.getAttribute(ATTRIBUTE);
            if (cache == null) {
                cache = new ConcurrentHashMap<>();
                session.setAttribute(ATTRIBUTE, cache);
            }
            return cache;
        }
    }

    public void cacheSearchForm(HttpSession session, String searchId, String encodedSearchForm) {
        // A repeated search id replaces the form stored before.
        getCache(session).put(searchId, encodedSearchForm);
    }
}
