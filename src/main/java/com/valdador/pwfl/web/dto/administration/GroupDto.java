/*
 * Mutable group data: its id and name, with getters and setters.
 */
package com.valdador.pwfl.web.dto.administration;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class GroupDto {

    private Long id;
    private String name;
}
