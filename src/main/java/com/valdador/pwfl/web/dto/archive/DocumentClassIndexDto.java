/*
 * Immutable summary of a document class index: id, name and its IndexType.
 */
package com.valdador.pwfl.web.dto.archive;

import com.valdador.pwfl.archive.IndexType;

import lombok.AllArgsConstructor;
import lombok.Getter;

@Getter
@AllArgsConstructor
public class DocumentClassIndexDto {

    private final Long id;
    private final String name;
    private final IndexType type;
}
