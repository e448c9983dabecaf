package com.valdador.pwfl.workflow.activity;

/**
 * The states of an activity, as the workflow engine names them.
 */
public enum ActivityState {
    OPEN_RUNNING("open.running"),
    OPEN_NOT_RUNNING_NOT_STARTED("open.not_running.not_started"),
    OPEN_NOT_RUNNING_SUSPENDED("open.not_running.suspended"),
    CLOSED_COMPLETED("closed.completed"),
    CLOSED_TERMINATED("closed.terminated"),
    CLOSED_ABORTED("closed.aborted");

    private final String engineName;

    ActivityState(String engineName) {
        this.engineName = engineName;
    }

    /**
     * Whether an activity in the state is still open (running or not yet).
     */
    public static boolean isOpen(ActivityState state) {
        return state != null && state.engineName.startsWith("open.");
    }
}
