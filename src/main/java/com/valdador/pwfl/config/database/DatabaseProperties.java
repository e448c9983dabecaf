/*
 * Supplies the database configuration, however it is stored.
 */
package com.valdador.pwfl.config.database;

public interface DatabaseProperties {

    DatabaseConfig getConfig();
}
