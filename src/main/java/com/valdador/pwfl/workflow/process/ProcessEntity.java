/*
 * Holds one workflow process, built once with the builder, with its state and the definition it
 * runs by.
 */
package com.valdador.pwfl.workflow.process;

import lombok.Builder;
import lombok.Getter;

/**
 * A process of the workflow.
 */
@Getter
@Builder
public class ProcessEntity {

    private String processId;
    private String name;
    private String description;
    private ProcessState state;
    private ProcessDefinition processDefinition;
}
