package com.valdador.pwfl.workflow.process;

import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * A variable of a process definition, by which its processes are searched.
 */
@Getter
@AllArgsConstructor
public class ProcessIndex {

    private final String id;
    private final String name;
    private final String type;
}
