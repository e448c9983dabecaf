/*
 * Names a process variable by id and name; the no-argument constructor starts value empty, while
 * the all-argument one stores whatever value it is given.
 */
package com.valdador.pwfl.web.search.model;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

/**
 * A searched process variable.
 */
@Getter
@Setter
@NoArgsConstructor
@AllArgsConstructor
public class VariableSearchModelDto {

    private String id;
    private String name;
    private ValueSearchModelDto value = new ValueSearchModelDto();
}
