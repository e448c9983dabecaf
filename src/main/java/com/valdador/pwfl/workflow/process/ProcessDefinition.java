package com.valdador.pwfl.workflow.process;

import lombok.Builder;
import lombok.Getter;

/**
 * The definition a process runs by.
 */
@Getter
@Builder
public class ProcessDefinition {

    private String processDefinitionId;
}
