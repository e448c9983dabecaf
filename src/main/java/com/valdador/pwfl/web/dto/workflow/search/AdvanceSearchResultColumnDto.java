/*
 * Immutable description of one search result column: id, header, type name, extended type and a
 * table flag. The shorter constructors fill in defaults in steps, so they yield a STRING type
 * name, a NORMAL extended type and a non-table column.
 */
package com.valdador.pwfl.web.dto.workflow.search;

import com.valdador.pwfl.core.type.Types;
import com.valdador.pwfl.search.results.AdvanceSearchVariableType;

import lombok.Value;

@Value
public class AdvanceSearchResultColumnDto {

    private final String id;
    private final String columnHeader;
    private final String variableType;
    private final AdvanceSearchVariableType variableExtendedType;
    private final boolean isTableVariable;

    /**
     * Delegates to the three-argument form, so the type name becomes Types.STRING.name().
     */
    public AdvanceSearchResultColumnDto(String id, String columnHeader) {
        this(id, columnHeader, Types.STRING.name());
    }

    public AdvanceSearchResultColumnDto(String id, String columnHeader, String variableType) {
        this.id = id;
        this.columnHeader = columnHeader;
        this.variableType = variableType;
        this.variableExtendedType = AdvanceSearchVariableType.NORMAL;
        this.isTableVariable = false;
    }

    /**
     * The only constructor that sets the extended type and the table flag; the type name comes
     * last, after the flag, unlike the field order.
     */
    public AdvanceSearchResultColumnDto(String id, String columnHeader, AdvanceSearchVariableType variableExtendedType, boolean isTableVariable, String variableType) {
        this.id = id;
        this.columnHeader = columnHeader;
        this.variableType = variableType;
        this.variableExtendedType = variableExtendedType;
        this.isTableVariable = isTableVariable;
    }
}
