package com.valdador.pwfl.config;

import com.valdador.pwfl.config.database.DatabaseProperties;
import com.valdador.pwfl.config.database.strategy.file.FileBasedDatabaseProperties;

import java.nio.file.Path;
import java.nio.file.Paths;

import lombok.Getter;

import org.springframework.stereotype.Component;

/**
 * The data folder is the system property app.data, or data/ in the working folder.
 */
@Component
@Getter
public class Config {

    private final Path dataFolder = Paths.get(System.getProperty("app.data", "data"));

    public DatabaseProperties getDatabaseProperties() {
        return new FileBasedDatabaseProperties(dataFolder.resolve("database.json"));
    }
}
