/*
 * Keeps program settings in memory, loaded once from app.properties in the data folder when
 * constructed. Every set writes the whole set back to the file. All access is synchronized on the
 * one instance, so reads wait while a set is saving.
 */
package com.valdador.pwfl.config.properties;

import com.valdador.pwfl.config.Config;

import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;

import lombok.SneakyThrows;

import org.springframework.stereotype.Component;

/**
 * Settings of the program kept in app.properties in the data folder.
 */
@Component
public class PropertiesStore {

    private final Path file;
    private final Properties properties = new Properties();

    @SneakyThrows
    public PropertiesStore(Config config) {
        this.file = config.getDataFolder().resolve("app.properties");
        // A missing file starts the store empty, and the first set creates it.
        if (Files.exists(file)) {
            try (Reader reader = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
                properties.load(reader);
            }
        }
    }

    public synchronized boolean contains(String key) {
        return properties.containsKey(key);
    }

    public synchronized String get(String key, String defaultValue) {
        return properties.getProperty(key, defaultValue);
    }

    @SneakyThrows
    public synchronized void set(String key, String value) {
        properties.setProperty(key, value);
        Files.createDirectories(file.toAbsolutePath().getParent());
        try (Writer writer = Files.newBufferedWriter(file, StandardCharsets.UTF_8)) {
            // The file is rewritten whole from memory, so hand edits made since start-up are
            // overwritten.
            properties.store(writer, null);
        }
    }
}
