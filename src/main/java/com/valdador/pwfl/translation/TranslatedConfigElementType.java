package com.valdador.pwfl.translation;

import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * The configuration elements whose names and descriptions are translated, by the key prefix of
 * their translations.
 */
@Getter
@AllArgsConstructor
public enum TranslatedConfigElementType {
    DOCUMENT_CLASS("documentClass"),
    LINK("link"),
    LINK_INDEX("linkIndex"),
    USER_DASHBOARD("userDashboard"),
    ORGANIZATIONAL_UNIT("organizationalUnit"),
    POSITION("position");

    private final String key;
}
