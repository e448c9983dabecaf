package com.valdador.pwfl.archive;

import lombok.Builder;
import lombok.Getter;

/**
 * A folder where the archive keeps documents' files.
 */
@Getter
@Builder
public class Directory {

    private Long id;
    private String directoryName;
}
