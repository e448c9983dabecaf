package com.valdador.pwfl.export.extension;

import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * The file formats of exports, by file name extension.
 */
@Getter
@AllArgsConstructor
public enum ExportExtension {
    CSV("csv"),
    XLSX("xlsx");

    private final String extension;
}
