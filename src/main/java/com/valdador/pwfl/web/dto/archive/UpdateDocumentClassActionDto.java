/*
 * Carries the data for updating a document class action; Lombok generates the builder used to
 * create it and read-only getters, with no setters.
 */
package com.valdador.pwfl.web.dto.archive;

import java.util.Map;

import lombok.Builder;
import lombok.Getter;

@Getter
@Builder
public class UpdateDocumentClassActionDto {
    private Long id;
    private String name;
    private ActionSourceDto source;
    private Boolean invokeForNewVersion;
    private ActionTypeDto type;
    private ActionValueDto value;
    private Map<String, String> mappings;
    private Long documentClassId;
}
