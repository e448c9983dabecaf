/*
 * Copies a document set's id, name and description into an immutable value that needs no open
 * session.
 */
package com.valdador.pwfl.archive;

import lombok.AllArgsConstructor;
import lombok.Getter;

@Getter
@AllArgsConstructor
public class LinkDto {

    private final Long id;
    private final String name;
    private final String description;

    public static LinkDto fromEntity(Link link) {
        return new LinkDto(link.getId(), link.getName(), link.getDescription());
    }
}
