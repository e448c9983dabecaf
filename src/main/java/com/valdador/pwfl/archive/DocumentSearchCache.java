package com.valdador.pwfl.archive;

import com.google.common.cache.Cache;
import com.google.common.cache.CacheBuilder;

import org.springframework.stereotype.Component;

/**
 * Results of document searches, which depend on the searching user's rights.
 */
@Component
public class DocumentSearchCache {

    private final Cache<String, Object> results = CacheBuilder.newBuilder().maximumSize(1000).build();

    public void invalidateAll() {
        results.invalidateAll();
    }
}
