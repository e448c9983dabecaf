package com.valdador.pwfl.workflow.assignment;

/**
 * How an activity passed to another user: handed over for good, or for a while.
 */
public enum TransferType {
    DELEGATION,
    SUBSTITUTION
}
