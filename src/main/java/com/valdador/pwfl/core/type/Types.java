package com.valdador.pwfl.core.type;

/**
 * The value types: those of process variables, and of search result columns.
 */
public enum Types implements Type<Object> {
    STRING,
    INTEGER,
    FLOAT,
    BOOLEAN,
    DATE,
    DATETIME
}
