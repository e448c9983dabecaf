/*
 * Holds the data for creating a document class action, built through the Lombok builder and read
 * through generated getters.
 */
package com.valdador.pwfl.web.dto.archive;

import java.util.Map;

import lombok.Builder;
import lombok.Getter;

@Builder
@Getter
public class CreateDocumentClassActionDto {
    private String name;
    private ActionSourceDto source;
    private Boolean invokeForNewVersion;
    private ActionTypeDto type;
    private ActionValueDto value;
    private Map<String, String> mappings;
}
