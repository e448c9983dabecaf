/*
 * Reads a system parameter from the database, and falls back to the parameter's default when no
 * row stores it.
 */
package com.valdador.pwfl.administration.configuration;

import com.valdador.pwfl.util.SpringContext;

import org.hibernate.Session;
import org.hibernate.SessionFactory;

public final class SystemProperties {

    private SystemProperties() { }

    public static String getString(DefinedSystemParameter parameter) {
        // Opens its own session, which the try closes, so each call reads the database anew, in or
        // out of a transaction.
        try (Session session = SpringContext.getBean(SessionFactory.class).openSession()) {
            SystemParameter stored = session.get(SystemParameter.class, parameter.name());
            // A stored row with a null value gives null, not the default.
            return stored != null ? stored.getValue() : parameter.getDefaultValue();
        }
    }

    public static boolean getBoolean(DefinedSystemParameter parameter) {
        // Anything but "true", in any case, gives false, null included.
        return Boolean.parseBoolean(getString(parameter));
    }
}
