package com.valdador.pwfl.archive;

import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * When the documents of a class expire, with the message key of its name.
 */
@Getter
@AllArgsConstructor
public enum ExpirationType {
    NONE("Wygasanie_brak"),
    DAYS("Wygasanie_dni"),
    DATE("Wygasanie_data");

    private final String translationKey;
}
