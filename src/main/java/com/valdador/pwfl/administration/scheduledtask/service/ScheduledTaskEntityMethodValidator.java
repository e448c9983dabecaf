package com.valdador.pwfl.administration.scheduledtask.service;

import com.talrarex.database.scheduledTasks.ScheduledTasksParametersTable;
import com.talrarex.database.scheduledTasks.ScheduledTasksTable;
import com.valdador.pwfl.administration.scheduledtask.ScheduledTaskMethodDto;

import org.springframework.stereotype.Component;

@Component
public class ScheduledTaskEntityMethodValidator {

    /**
     * Each stored parameter of the task is a parameter of the method, at its position and of its
     * type; with requireValues, each also has a value.
     */
    public void validateEntityParametersAgainstMethod(ScheduledTasksTable task, ScheduledTaskMethodDto method, boolean requireValues) {
        for (ScheduledTasksParametersTable parameter : task.getScheduled_tasks_parameters()) {
            if (method.getParameters().stream().noneMatch(candidate -> candidate.getPosition().equals(parameter.getPosition())
                    && candidate.getType().equals(parameter.getParameter_type()))
                    || requireValues && parameter.getParameter_value() == null) {
                throw new IllegalArgumentException("The task's parameter " + parameter.getPosition() + " does not fit " + method.getMethodName());
            }
        }
    }
}
