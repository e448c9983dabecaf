package com.valdador.pwfl.translation.configElements;

/**
 * The translated fields of a configuration element (a document class, a document set, ...).
 */
public enum TranslatedFieldType {
    NAME,
    DESCRIPTION
}
