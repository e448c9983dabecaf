package com.valdador.pwfl.export.model;

import java.util.List;

import lombok.Builder;
import lombok.Getter;

/**
 * What an export holds: a title and columns of equal length.
 */
@Getter
@Builder
public class ExportModel {

    private final String title;
    private final List<ExportColumn> columns;
}
