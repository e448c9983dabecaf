package com.valdador.pwfl.search.results;

/**
 * What a process search column holds: a plain value, or the days past a deadline.
 */
public enum AdvanceSearchVariableType {
    NORMAL,
    DEADLINE
}
