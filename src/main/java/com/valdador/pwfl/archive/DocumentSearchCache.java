package com.valdador.pwfl.archive;

import com.google.common.cache.Cache;
import com.google.common.cache.CacheBuilder;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import lombok.SneakyThrows;

import org.springframework.stereotype.Component;

/**
 * The counts of document searches, which depend on the searching user's rights; kept for a minute.
 */
@Component
public class DocumentSearchCache {

    private final Cache<String, Integer> counts = CacheBuilder.newBuilder().maximumSize(1000)
            .expireAfterWrite(1, TimeUnit.MINUTES).build();

    @SneakyThrows
    public int count(String search, Callable<Integer> counter) {
        return counts.get(search, counter);
    }

    public void invalidateAll() {
        counts.invalidateAll();
    }
}
