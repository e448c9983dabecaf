package com.valdador.pwfl.web.dto.archive;

import java.util.List;

import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.Setter;
import lombok.experimental.FieldDefaults;

@Getter
@Setter
@Builder
@AllArgsConstructor
@FieldDefaults(level = AccessLevel.PRIVATE)
public class UpsertDocumentClassAssociationDto {

    private Long id;

    /**
     * ID klasy dokumentu, która nadrzędna dla wybranej klasy dokumentu podrzędnej (drugiego parametru)
     */
    private Long parentClassId;

    /**
     * ID klasy dokumentu, która podrzędna dla wybranej klasy dokumentu nadrzędnej (pierwszego parametru)
     */
    private Long childClassId;

    private List<AssociatedIndexesDto> associatedIndexes;

    private String separator;

    private List<DisplayedIndexDto> displayedIndexes;

    public UpsertDocumentClassAssociationDto() {
    }
}
