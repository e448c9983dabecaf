package com.valdador.pwfl.export.model;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * A column of an export: its header and its values, row by row.
 */
@Getter
@AllArgsConstructor
public class ExportColumn {

    private final String name;
    private final List<Object> values;
}
