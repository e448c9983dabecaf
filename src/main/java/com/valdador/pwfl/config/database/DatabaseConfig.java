/*
 * Holds the database connection read from and written to JSON. Both classes are immutable values
 * whose constructor parameter names let Jackson bind them, and withConnection gives changed
 * copies.
 */
package com.valdador.pwfl.config.database;

import java.beans.ConstructorProperties;

import lombok.AllArgsConstructor;
import lombok.Value;
import lombok.With;

/**
 * A null connection means that no standalone database is configured.
 */
@Value
@With
@AllArgsConstructor(onConstructor = @__(@ConstructorProperties({"connection"})))
public class DatabaseConfig {

    Connection connection;

    @Value
    @AllArgsConstructor(onConstructor = @__(@ConstructorProperties({"url", "username", "password"})))
    public static class Connection {

        String url;
        String username;
        String password;
    }
}
