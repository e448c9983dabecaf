package com.valdador.pwfl.web.util;

import lombok.Getter;
import lombok.Setter;

/**
 * The answer of an operation: success, with data or an error message.
 */
@Getter
@Setter
public class JsonMessage {

    private boolean success = true;
    private Object data;
    private String errorMsg;
}
