/*
 * Looks up a task's stored parameter by its position. The position comes either from a method's
 * parameter description or from another stored parameter. The component only wraps a list in a
 * Finder, and each lookup walks that list.
 */
package com.valdador.pwfl.administration.scheduledtask.parameter;

import com.talrarex.database.scheduledTasks.ScheduledTasksParametersTable;
import com.talrarex.database.scheduledTasks.ScheduledTasksTable;
import com.valdador.pwfl.administration.scheduledtask.ScheduledTaskMethodDto;

import java.util.List;
import java.util.Optional;

import lombok.AllArgsConstructor;

import org.springframework.stereotype.Component;

/**
 * Finds a task's stored parameter by its position.
 */
@Component
public class ScheduledTaskParameterFinder {

    public Finder findInEntity(List<ScheduledTasksParametersTable> parameters) {
        return new Finder(parameters);
    }

    public Finder findInEntity(ScheduledTasksTable task) {
        return new Finder(task.getScheduled_tasks_parameters());
    }

    @AllArgsConstructor
    public static class Finder {

        private final List<ScheduledTasksParametersTable> parameters;

        public Optional<ScheduledTasksParametersTable> by(ScheduledTaskMethodDto.Parameter parameter) {
            return at(parameter.getPosition());
        }

        /**
         * Matches parameters of two lists by position: a parameter at position 2 finds the stored
         * one at position 2.
         */
        public Optional<ScheduledTasksParametersTable> by(ScheduledTasksParametersTable parameter) {
            return at(parameter.getPosition());
        }

        private Optional<ScheduledTasksParametersTable> at(Integer position) {
            // When several parameters share a position, the first one wins; when none has it, the
            // Optional is empty. A null position throws NullPointerException, since equals is
            // called on it.
            return parameters.stream().filter(parameter -> position.equals(parameter.getPosition())).findFirst();
        }
    }
}
