/*
 * Checks SearchResultMetaCache on its own. An unknown search id throws, a cached set of
 * process/activity pairs is read back as process ids, activity ids and the full pairs, and
 * removing the id makes it unknown again.
 */
package com.valdador.pwfl.web.controller.api.workflow.search.cache;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.valdador.pwfl.web.controller.api.workflow.search.cache.exception.SearchCriteriaNotCachedException;

import java.util.Set;

import org.junit.jupiter.api.Test;

class SearchResultMetaCacheTest {

    @Test
    void keepsTheResultsOfASearchUntilRemoved() {
        SearchResultMetaCache cache = new SearchResultMetaCache();
        assertThrows(SearchCriteriaNotCachedException.class, () -> cache.getCachedProcesses("s1"));
        cache.cache("s1", Set.of(new SearchResultMeta("p1", "a1"), new SearchResultMeta("p1", "a2")));
        // Both pairs share process p1, so the process set shrinks to one id while both activity
        // ids stay.
        assertEquals(Set.of("p1"), cache.getCachedProcesses("s1"));
        assertEquals(Set.of("a1", "a2"), cache.getCachedActivities("s1"));
        assertEquals(2, cache.getCachedSearchMeta("s1").size());
        cache.removeFromCache("s1");
        assertThrows(SearchCriteriaNotCachedException.class, () -> cache.getCachedSearchMeta("s1"));
    }
}
