package com.valdador.pwfl.web.dto.archive;

import lombok.Getter;
import lombok.Setter;

/**
 * The value a document class's action works with.
 */
@Getter
@Setter
public class ActionValueDto {

    private String name;
    private String value;
}
