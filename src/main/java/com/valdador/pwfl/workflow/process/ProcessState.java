package com.valdador.pwfl.workflow.process;

/**
 * The states of a process.
 */
public enum ProcessState {
    OPEN_RUNNING,
    OPEN_NOT_RUNNING_SUSPENDED,
    CLOSED_COMPLETED,
    CLOSED_TERMINATED,
    CLOSED_ABORTED
}
