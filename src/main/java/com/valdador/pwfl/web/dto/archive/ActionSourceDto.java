package com.valdador.pwfl.web.dto.archive;

import lombok.Getter;
import lombok.Setter;

/**
 * Where a document class's action takes its data from.
 */
@Getter
@Setter
public class ActionSourceDto {

    private String name;
    private String value;
}
