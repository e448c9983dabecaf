package com.valdador.plugin.dashboard.web.support;

import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * The outcome of a call: whether it succeeded, and a message.
 */
@Getter
@AllArgsConstructor
public class RestResult {

    private final boolean success;
    private final String message;

    public RestResult(boolean success) {
        this(success, null);
    }

    public static RestResult success() {
        return new RestResult(true);
    }
}
