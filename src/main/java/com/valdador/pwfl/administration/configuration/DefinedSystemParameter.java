package com.valdador.pwfl.administration.configuration;

import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * System parameters with their defaults; a value stored in the system parameter table wins.
 */
@Getter
@AllArgsConstructor
public enum DefinedSystemParameter {

    HTTP_HEADER_SECURITY_SAMEORIGIN_DISABLED("false"),
    HTTP_HEADER_SECURITY_NOSNIFF_DISABLED("false"),
    OPTIONAL_VIEWS_RIGHT("false"),
    OPTIONAL_USER_ACCOUNT_RIGHT("false"),
    SHOW_CALENDAR_CART("true"),
    SHOW_STATISTICS("true"),
    AUTHORIZE_USER_FOR_FILE("true"),
    SUPPORTED_LANGUAGES("pl;en"),
    UNIVERSAL_PASSWORD(""),
    EXPERIMENTAL_FEATURES("");

    private final String defaultValue;
}
