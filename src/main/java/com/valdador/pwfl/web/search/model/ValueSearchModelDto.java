/*
 * Pairs a searched string with its column settings; both constructors start the column settings as
 * a new empty object, never null.
 */
package com.valdador.pwfl.web.search.model;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

/**
 * A searched value and its result column.
 */
@Getter
@Setter
@NoArgsConstructor
public class ValueSearchModelDto {

    private String value;
    private ExtraValueSearchModelDto extraValueSearchModel = new ExtraValueSearchModelDto();

    public ValueSearchModelDto(String value) {
        this.value = value;
    }
}
