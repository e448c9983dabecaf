package com.valdador.pwfl.web.search.model;

import lombok.Getter;
import lombok.Setter;

/**
 * How a searched value shows as a result column: whether it does, and at which position (none:
 * after the positioned ones).
 */
@Getter
@Setter
public class ExtraValueSearchModelDto {

    private Integer position;
    private boolean showColumn = true;
}
