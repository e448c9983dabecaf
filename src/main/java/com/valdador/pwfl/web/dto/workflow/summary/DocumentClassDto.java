/*
 * Holds a document class id together with its name already translated, so callers get display text
 * rather than the raw entity.
 */
package com.valdador.pwfl.web.dto.workflow.summary;

import com.valdador.pwfl.archive.DocumentClass;
import com.valdador.pwfl.archive.DocumentClassService;
import com.valdador.pwfl.translation.configElements.TranslatedFieldType;
import com.valdador.pwfl.util.ServiceFactory;

import java.beans.ConstructorProperties;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@AllArgsConstructor(onConstructor = @__(@ConstructorProperties({"id", "translatedName"})))
@NoArgsConstructor
@Getter
@Setter
@Builder
public class DocumentClassDto {

    private long id;
    private String translatedName;

    // Fetches the translation service from ServiceFactory on each call and asks it for the NAME
    // field of the same id that goes into the DTO, so the id and the translated name belong to one
    // class.
    public static DocumentClassDto fromEntity(DocumentClass documentClass) {
        DocumentClassService documentClassService = ServiceFactory.getDocumentClassService();
        return builder()
                .id(documentClass.getId())
                .translatedName(documentClassService.getDocumentClassTranslation(documentClass.getId(), TranslatedFieldType.NAME))
                .build();
    }

}
