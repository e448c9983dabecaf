/*
 * Signals a missing view; Spring answers 404, and the message is the bundle's text for key
 * Widok_nie_istnieje followed by the view id.
 */
package com.valdador.pwfl.view.exception;

import com.valdador.pwfl.i18n.MessageHelper;

import org.springframework.http.HttpStatus;
import org.springframework.web.bind.annotation.ResponseStatus;

@ResponseStatus(HttpStatus.NOT_FOUND)
public class ViewDoesNotExistException extends RuntimeException {

    public ViewDoesNotExistException(Object viewId) {
        super(MessageHelper.getMessage("Widok_nie_istnieje") + ": " + viewId);
    }
}
