package com.valdador.pwfl.i18n;

import lombok.AllArgsConstructor;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.MessageSource;
import org.springframework.context.i18n.LocaleContextHolder;
import org.springframework.stereotype.Component;

/**
 * Messages of the program's bundle in the locale of the current request.
 */
@Component
@AllArgsConstructor(onConstructor = @__(@Autowired))
public class MessageHelperBean {

    private final MessageSource messageSource;

    public String getMessage(String key) {
        return messageSource.getMessage(key, null, LocaleContextHolder.getLocale());
    }
}
