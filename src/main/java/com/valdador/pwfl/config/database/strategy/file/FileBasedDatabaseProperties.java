/*
 * Stores the database configuration as a JSON file. getConfig reads it, and updateConfig applies a
 * change to the current value and writes the result pretty-printed.
 */
package com.valdador.pwfl.config.database.strategy.file;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.valdador.pwfl.config.database.DatabaseConfig;
import com.valdador.pwfl.config.database.DatabaseProperties;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.function.UnaryOperator;

import lombok.AllArgsConstructor;
import lombok.SneakyThrows;

/**
 * The connection file is JSON, read and rewritten whole.
 */
@AllArgsConstructor
public class FileBasedDatabaseProperties implements DatabaseProperties {

    private static final ObjectMapper MAPPER = new ObjectMapper();

    private final Path file;

    @Override
    @SneakyThrows
    public DatabaseConfig getConfig() {
        // A missing file reads as a config with no connection rather than as an error.
        return Files.exists(file) ? MAPPER.readValue(file.toFile(), DatabaseConfig.class) : new DatabaseConfig(null);
    }

    @SneakyThrows
    public synchronized void updateConfig(UnaryOperator<DatabaseConfig> update) {
        DatabaseConfig config = update.apply(getConfig());
        Files.createDirectories(file.toAbsolutePath().getParent());
        MAPPER.writerWithDefaultPrettyPrinter().writeValue(file.toFile(), config);
    }
}
