/*
 * Reads the version once, when the class is initialised, from version.properties at the classpath
 * root, and returns that string to every caller.
 */
package com.valdador.pwfl;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.Properties;

/**
 * The version of this build, written into version.properties when the build runs.
 */
public final class SystemVersion {

    private static final String VERSION = load();

    private SystemVersion() { }

    public static String getVersionIdentifier() {
        return VERSION;
    }

    private static String load() {
        Properties properties = new Properties();
        // A missing resource gives a null stream, which load rejects. A read failure becomes
        // UncheckedIOException. Either one fails class initialisation.
        try (InputStream in = SystemVersion.class.getResourceAsStream("/version.properties")) {
            properties.load(in);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        // Returns null when the file has no version key.
        return properties.getProperty("version");
    }
}
