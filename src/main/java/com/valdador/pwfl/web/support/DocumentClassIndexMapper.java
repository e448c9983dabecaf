/*
 * Copies a document class index's id, name and type one to one into its DTO; a null index throws
 * NullPointerException.
 */
package com.valdador.pwfl.web.support;

import com.valdador.pwfl.archive.DocumentClassIndex;
import com.valdador.pwfl.web.dto.archive.DocumentClassIndexDto;

import org.springframework.stereotype.Component;

@Component
public class DocumentClassIndexMapper {

    public DocumentClassIndexDto toDocumentClassIndexDto(DocumentClassIndex index) {
        return new DocumentClassIndexDto(index.getId(), index.getName(), index.getType());
    }
}
