package com.valdador.pwfl.view.exception;

import com.valdador.pwfl.i18n.MessageHelper;

public class ViewDoesNotExistException extends RuntimeException {

    public ViewDoesNotExistException(Object viewId) {
        super(MessageHelper.getMessage("Widok_nie_istnieje") + ": " + viewId);
    }
}
