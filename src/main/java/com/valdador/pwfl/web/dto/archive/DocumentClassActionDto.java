/*
 * Mutable holder for an action tied to a document class. Lombok makes the fields private, and the
 * all-args constructor is package-private, so code in other packages creates instances only
 * through the builder.
 */
package com.valdador.pwfl.web.dto.archive;

import java.util.Map;

import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.Setter;
import lombok.experimental.FieldDefaults;

@FieldDefaults(level = AccessLevel.PRIVATE)
@AllArgsConstructor(access = AccessLevel.PACKAGE)
@Builder
@Getter
@Setter
public class DocumentClassActionDto {
    Long id;
    String name;
    ActionSourceDto source;
    Boolean invokeForNewVersion;
    ActionTypeDto type;
    ActionValueDto value;
    Map<Long, String> mappings;
    Map<String, String> translatedMappings;
    ReadDocumentClassDto documentClass;
}
