/*
 * Fluent builder for an ExportColumn. Name, data and by can be set in any order, and build then
 * maps each element of data through by to get the column's values, one per row.
 */
package com.valdador.pwfl.export.model;

import java.util.List;
import java.util.function.Function;
import java.util.stream.Collectors;

/**
 * Builds a column from its header, the rows' data and how a row gives the column's value.
 */
public class ExportColumnBuilder<T> {

    private String name;
    private List<T> data;
    private Function<T, ?> by;

    public static ExportColumnBuilder<Object> create() {
        return new ExportColumnBuilder<>();
    }

    public ExportColumnBuilder<T> name(String name) {
        this.name = name;
        return this;
    }

    @SuppressWarnings("unchecked")
    public <R> ExportColumnBuilder<R> data(List<R> data) {
        // Retypes this same builder to the list's element type instead of making a new one, so
        // call data before by for the function's parameter type to match.
        ExportColumnBuilder<R> typed = (ExportColumnBuilder<R>) this;
        typed.data = data;
        return typed;
    }

    public ExportColumnBuilder<T> by(Function<T, ?> by) {
        this.by = by;
        return this;
    }

    public ExportColumn build() {
        // Both data and by must be set before this point, or it throws NullPointerException; an
        // empty list gives an empty column.
        return new ExportColumn(name, data.stream().map(by).collect(Collectors.toList()));
    }
}
