package com.valdador.pwfl.archive;

import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * A document's index: its id and name, its value as its type parses it, and the type.
 */
@Getter
@AllArgsConstructor
public class IndexInfo {

    private final Long id;
    private final String name;
    private final Object value;
    private final IndexType type;
}
