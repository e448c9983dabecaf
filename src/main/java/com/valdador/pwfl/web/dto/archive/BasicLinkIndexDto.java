/*
 * Immutable summary of a link index with its id, name and type.
 */
package com.valdador.pwfl.web.dto.archive;

import com.valdador.pwfl.archive.LinkIndex;

import lombok.AllArgsConstructor;
import lombok.Getter;

@Getter
@AllArgsConstructor
public class BasicLinkIndexDto {

    private final Long id;
    private final String name;
    private final String type;

    /**
     * Copies the three values straight from the entity.
     */
    public static BasicLinkIndexDto fromEntity(LinkIndex linkIndex) {
        return new BasicLinkIndexDto(linkIndex.getId(), linkIndex.getName(), linkIndex.getType());
    }
}
