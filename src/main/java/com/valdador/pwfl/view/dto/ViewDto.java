/*
 * Immutable view summary: the id, name and user name of a saved search view.
 */
package com.valdador.pwfl.view.dto;

import lombok.AllArgsConstructor;
import lombok.Getter;

@Getter
@AllArgsConstructor
public class ViewDto {

    private final Long id;
    private final String name;
    private final String userName;
}
