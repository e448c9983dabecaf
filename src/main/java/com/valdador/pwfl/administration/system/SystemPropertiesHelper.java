package com.valdador.pwfl.administration.system;

import com.valdador.pwfl.administration.configuration.DefinedSystemParameter;
import com.valdador.pwfl.administration.configuration.SystemProperties;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.stream.Collectors;

import org.springframework.stereotype.Component;

/**
 * The supported languages are the ';'-separated language tags of a system parameter.
 */
@Component
public class SystemPropertiesHelper {

    public List<String> getSupportedLanguagesParameter() {
        return Arrays.asList(SystemProperties.getString(DefinedSystemParameter.SUPPORTED_LANGUAGES).split(";"));
    }

    /**
     * Each supported locale with its name in its own language.
     */
    public Map<Locale, String> getSupportedLocales() {
        return getSupportedLanguagesParameter().stream()
                .map(Locale::forLanguageTag)
                .collect(Collectors.toMap(locale -> locale, locale -> locale.getDisplayName(locale),
                        (first, second) -> first, LinkedHashMap::new));
    }
}
