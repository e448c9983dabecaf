/*
 * Checks a configured database connection by opening a JDBC connection with its URL and
 * credentials and asking the driver whether it is valid. Any SQLException becomes false.
 */
package com.valdador.pwfl.database.support;

import com.valdador.pwfl.config.database.DatabaseConfig;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class DatabaseTester {

    private static final Logger log = LoggerFactory.getLogger(DatabaseTester.class);

    private DatabaseTester() { }

    public static boolean testDatabaseConnection(DatabaseConfig.Connection connection) {
        try (Connection tested = DriverManager.getConnection(connection.getUrl(), connection.getUsername(),
                connection.getPassword())) {
            // isValid waits at most 10 seconds, and try-with-resources closes the test connection
            // whatever the outcome.
            return tested.isValid(10);
        } catch (SQLException e) {
            // Only the exception message is logged, at warning level, before the method reports
            // failure.
            log.warn("Database connection test failed: {}", e.getMessage());
            return false;
        }
    }
}
