package com.valdador.cuf.web.dto;

/**
 * The outcome of a call, as {@link com.valdador.plugin.dashboard.web.support.RestResult}.
 */
public class RestResult extends com.valdador.plugin.dashboard.web.support.RestResult {

    public RestResult(boolean success) {
        super(success);
    }

    public RestResult(boolean success, String message) {
        super(success, message);
    }
}
