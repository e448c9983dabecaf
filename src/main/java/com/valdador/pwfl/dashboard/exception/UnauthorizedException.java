package com.valdador.pwfl.dashboard.exception;

/**
 * The user may not change the dashboard.
 */
public class UnauthorizedException extends Exception {
}
