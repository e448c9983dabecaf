/*
 * Unchecked exception for a missing dashboard, always with one fixed message.
 */
package com.valdador.pwfl.dashboard.exception;

public class DashboardNotFoundException extends RuntimeException {

    public DashboardNotFoundException() {
        super("Dashboard not found");
    }
}
