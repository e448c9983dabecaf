package com.valdador.pwfl.i18n.utils;

import com.valdador.pwfl.administration.configuration.DefinedSystemParameter;
import com.valdador.pwfl.administration.configuration.SystemProperties;

import org.springframework.stereotype.Component;

@Component
public class SupportedLanguagesProvider {

    /**
     * The languages of the program, split by ';' (the SUPPORTED_LANGUAGES system parameter).
     */
    public String getSupportedLocalesParam() {
        return SystemProperties.getString(DefinedSystemParameter.SUPPORTED_LANGUAGES);
    }
}
