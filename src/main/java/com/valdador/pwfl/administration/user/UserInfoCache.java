/*
 * Serves UserInfo by user name from a Guava cache, loading from UserService on a miss.
 */
package com.valdador.pwfl.administration.user;

import com.google.common.cache.Cache;
import com.google.common.cache.CacheBuilder;

import java.util.concurrent.TimeUnit;

import lombok.SneakyThrows;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Users' info by user name, kept for a minute.
 */
@Component
public class UserInfoCache {

    /**
     * A rename shows after at most a minute, when the entry expires.
     */
    private final Cache<String, UserInfo> users = CacheBuilder.newBuilder().expireAfterWrite(1, TimeUnit.MINUTES).build();

    @Autowired
    private UserService userService;

    @SneakyThrows
    public UserInfo get(String userName) {
        return users.get(userName, () -> {
            User user = userService.getUser(userName);
            // Guava rejects a null load, so an unknown name is cached as info that holds only the
            // user name.
            return user != null ? new UserInfo(userName, user.getFirstName(), user.getLastName()) : new UserInfo(userName, null, null);
        });
    }
}
