package com.valdador.pwfl.web.exception;

import com.valdador.pwfl.i18n.MessageHelper;

/**
 * An exception whose message is a key of the message bundle.
 */
public class TranslatedException extends RuntimeException {

    public TranslatedException(String messageKey) {
        super(messageKey);
    }

    public String getMessageTranslated() {
        return MessageHelper.getMessage(getMessage());
    }
}
