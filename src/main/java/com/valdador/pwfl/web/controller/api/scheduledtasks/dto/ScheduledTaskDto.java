/*
 * Transfers one scheduled task's definition, schedule, run state and parameter list to API
 * clients, with null fields omitted from the JSON.
 */
package com.valdador.pwfl.web.controller.api.scheduledtasks.dto;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.valdador.pwfl.administration.scheduledtask.service.ScheduledTaskHelper;

import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ScheduledTaskDto {
    private Long id;
    private String name;
    private String annotationName;
    private String desc;
    private String annotationDesc;
    private String category;
    private String methodName;
    private String className;
    private Boolean active;
    private Boolean cancelable;
    private Boolean processing;
    private Boolean saveHistory;
    private Double progress;
    private String firstRun;
    private String nextRun;
    private String lastRun;
    /**
     * With runOnce, period and periodUnit, this describes the schedule; the run times are already
     * formatted strings.
     */
    private Boolean runOnce;
    private Long period;
    private String periodUnit;
    private Boolean available;
    private String pluginId;
    private Boolean isComponent;
    private String componentTaskId;
    /**
     * Each parameter carries a position, which toString uses for ordering.
     */
    private List<ScheduledTaskParameterDto> parameters;

    /**
     * Transform to human readable format as : ClassName#Name(ParameterType, ParameterType)
     */
    @Override
    public String toString() {
        // Parameters are sorted by position before joining, so ones at positions 2 and 1 print
        // position 1's type first, for example "Foo#run(A, B)".
        return ScheduledTaskHelper.simpleClassName(className) + "#" + name + parameters
                .stream()
                .sorted(Comparator.comparing(ScheduledTaskParameterDto::getPosition))
                .map(ScheduledTaskParameterDto::toString)
                .collect(Collectors.joining(", ", "(", ")"));
    }

}
