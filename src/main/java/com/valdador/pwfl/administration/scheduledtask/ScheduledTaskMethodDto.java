package com.valdador.pwfl.administration.scheduledtask;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * A method a scheduled task may run: a public static method of a class, or the execute method of
 * a component (a bean of the program), with parameters of simple types.
 */
@Getter
@AllArgsConstructor
public class ScheduledTaskMethodDto {

    private final String className;
    private final String methodName;
    private final boolean component;
    private final List<Parameter> parameters;

    /**
     * A parameter of the method: its position (from 0) and type name, such as java.lang.String,
     * int or java.lang.Long[].
     */
    @Getter
    @AllArgsConstructor
    public static class Parameter {

        private final Integer position;
        private final String type;
    }
}
