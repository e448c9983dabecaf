package com.valdador.pwfl.util;

import org.hibernate.Hibernate;
import org.springframework.beans.PropertyAccessorFactory;

public final class EntityFetcher {

    private EntityFetcher() { }

    /**
     * Loads the named lazy associations of the entity, inside its session.
     */
    public static <T> T initialize(T entity, String... fetch) {
        if (entity != null) {
            for (String property : fetch) {
                Hibernate.initialize(PropertyAccessorFactory.forBeanPropertyAccess(entity).getPropertyValue(property));
            }
        }
        return entity;
    }
}
