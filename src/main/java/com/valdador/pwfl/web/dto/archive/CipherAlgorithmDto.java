package com.valdador.pwfl.web.dto.archive;

import lombok.Getter;
import lombok.Setter;

/**
 * An encryption algorithm as offered for a document class.
 */
@Getter
@Setter
public class CipherAlgorithmDto {

    private String name;
    private String value;
}
