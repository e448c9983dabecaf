package com.valdador.pwfl.web.dto.archive;

import lombok.Getter;
import lombok.Setter;

/**
 * What a document class's action does.
 */
@Getter
@Setter
public class ActionTypeDto {

    private String name;
    private String value;
}
