package com.valdador.pwfl.search.dynamic;

/**
 * What a process search view of a process definition searches.
 */
public enum ProcessSearchViewType {
    PROCESS,
    ACTIVITY
}
