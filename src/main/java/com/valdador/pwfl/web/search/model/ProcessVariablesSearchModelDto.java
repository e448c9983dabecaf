package com.valdador.pwfl.web.search.model;

import java.util.ArrayList;
import java.util.List;

import lombok.Getter;
import lombok.Setter;

/**
 * The searched variables of one process definition.
 */
@Getter
@Setter
public class ProcessVariablesSearchModelDto {

    private String processDefinitionId;
    private List<VariableSearchModelDto> variables = new ArrayList<>();
}
