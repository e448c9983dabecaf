package com.valdador.pwfl.web.dto.archive;

import com.valdador.pwfl.archive.LinkConnection;

import lombok.Getter;
import lombok.Setter;

/**
 * A pair of joined indices: one of the parent (a document set, or a parent class) and the child
 * class's index it searches.
 */
@Getter
@Setter
public class AssociatedIndexesDto {

    private Long parentIndexId;
    private String parentIndexName;
    private Long parentIndexOrder;
    private Long childIndexId;
    private String childIndexName;

    public static AssociatedIndexesDto fromLinkConnection(LinkConnection connection) {
        AssociatedIndexesDto dto = new AssociatedIndexesDto();
        dto.setParentIndexId(connection.getLinkIndex().getId());
        dto.setParentIndexName(connection.getLinkIndex().getName());
        dto.setParentIndexOrder(connection.getLinkIndex().getOrder());
        dto.setChildIndexId(connection.getDocumentClassIndex().getId());
        dto.setChildIndexName(connection.getDocumentClassIndex().getName());
        return dto;
    }
}
