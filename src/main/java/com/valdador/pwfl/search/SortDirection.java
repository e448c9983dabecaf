/*
 * The two sort orders, ascending and descending.
 */
package com.valdador.pwfl.search;

public enum SortDirection {
    ASC,
    DESC
}
