/*
 * Turns received scheduled-task parameters into parameter rows of the given task, keeping each
 * parameter's type and position and storing its value as text.
 */
package com.valdador.pwfl.web.controller.api.scheduledtasks;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.talrarex.database.scheduledTasks.ScheduledTasksParametersTable;
import com.talrarex.database.scheduledTasks.ScheduledTasksTable;
import com.valdador.pwfl.web.controller.api.scheduledtasks.dto.ParameterInfo;
import com.valdador.pwfl.web.controller.api.scheduledtasks.dto.ParameterValue;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import lombok.SneakyThrows;

import org.springframework.stereotype.Component;

@Component
public class ScheduledTaskParameterBuilder {

    /**
     * The received parameters as the task's: a single value as its text, an array's values as a
     * JSON list.
     */
    @SneakyThrows
    public List<ScheduledTasksParametersTable> buildTaskParameters(List<ParameterInfo> parameters, ScheduledTasksTable task) {
        List<ScheduledTasksParametersTable> built = new ArrayList<>();
        for (ParameterInfo parameter : parameters) {
            ParameterValue value = parameter.getValue();
            // A missing value stays null; an array value becomes a JSON list of its single values'
            // texts, so values "a" and "b" give ["a","b"]; a single value is stored as is.
            String text = value == null ? null : value.isArray()
                    ? new ObjectMapper().writeValueAsString(((ParameterValue.ArrayValue) value).getValue().stream()
                            .map(ParameterValue.SingleValue::getValue).collect(Collectors.toList()))
                    : ((ParameterValue.SingleValue) value).getValue();
            // Only builds the rows; nothing here saves them.
            built.add(new ScheduledTasksParametersTable(task, parameter.getType(), text, parameter.getPosition()));
        }
        return built;
    }
}
