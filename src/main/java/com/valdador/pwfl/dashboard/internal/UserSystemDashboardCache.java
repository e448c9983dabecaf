package com.valdador.pwfl.dashboard.internal;

import com.google.common.cache.Cache;
import com.google.common.cache.CacheBuilder;

import java.util.Set;
import java.util.concurrent.Callable;

import lombok.SneakyThrows;

import org.springframework.stereotype.Component;

/**
 * The system dashboards each user may see, by user name.
 */
@Component
public class UserSystemDashboardCache {

    private final Cache<String, Set<String>> dashboards = CacheBuilder.newBuilder().maximumSize(1000).build();

    @SneakyThrows
    public Set<String> get(String userName, Callable<Set<String>> loader) {
        return dashboards.get(userName, loader);
    }

    /**
     * A group's change reaches each of its members, so it clears every user.
     */
    public void invalidateForResource(String resource, boolean isGroup) {
        if (isGroup) {
            dashboards.invalidateAll();
        } else {
            dashboards.invalidate(resource);
        }
    }
}
