/*
 * Keeps each search's result metadata in memory, keyed by a search id, for ten minutes after it is
 * written. A caller stores a set with cache and later reads it back, either whole or reduced to
 * its process ids or activity ids. Every read goes through the same null check, so an id that
 * expired, was removed or was never stored ends in SearchCriteriaNotCachedException instead of an
 * empty set. removeFromCache drops an entry before it would expire.
 */
package com.valdador.pwfl.web.controller.api.workflow.search.cache;

import com.google.common.cache.Cache;
import com.google.common.cache.CacheBuilder;
import com.valdador.pwfl.web.controller.api.workflow.search.cache.exception.SearchCriteriaNotCachedException;

import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

@Component
public class SearchResultMetaCache {
    private static final Logger log = LoggerFactory.getLogger(SearchResultMetaCache.class);

    /**
     * Guava cache whose expiry counts from the last put, so reads do not extend an entry's life.
     * Calling cache again with the same id replaces the set and starts the ten minutes over.
     */
    private final Cache<String, Set<SearchResultMeta>> searchResultMetaCache = CacheBuilder.newBuilder()
            .expireAfterWrite(10, TimeUnit.MINUTES)
            .build();

    public void cache(String searchId, Set<SearchResultMeta> searchResultMetas) {
        searchResultMetaCache.put(searchId, searchResultMetas);
    }

    public Set<String> getCachedProcesses(String searchId) throws SearchCriteriaNotCachedException {
        Set<SearchResultMeta> searchResultMetas = searchResultMetaCache.getIfPresent(searchId);
        validateSearchCriteriaCached(searchResultMetas, searchId);
        // Collecting to a set folds duplicates, so three metas sharing two process ids yield a set
        // of two.
        return searchResultMetas.stream().map(SearchResultMeta::getProcessId).collect(Collectors.toSet());
    }

    public Set<String> getCachedActivities(String searchId) throws SearchCriteriaNotCachedException {
        Set<SearchResultMeta> searchResultMetas = searchResultMetaCache.getIfPresent(searchId);
        validateSearchCriteriaCached(searchResultMetas, searchId);
        return searchResultMetas.stream().map(SearchResultMeta::getActivityId).collect(Collectors.toSet());
    }

    public Set<SearchResultMeta> getCachedSearchMeta(String searchId) throws SearchCriteriaNotCachedException {
        Set<SearchResultMeta> searchResultMetas = searchResultMetaCache.getIfPresent(searchId);
        validateSearchCriteriaCached(searchResultMetas, searchId);
        return searchResultMetas;
    }

    public void removeFromCache(String searchId) {
        searchResultMetaCache.invalidate(searchId);
    }

    private void validateSearchCriteriaCached(Set<SearchResultMeta> searchResultMetas, String searchId) {
        if (searchResultMetas == null) {
            log.info("Nie znaleziono w cache wpisu dla searchId: " + searchId);
            throw new SearchCriteriaNotCachedException();
        }
    }
}
