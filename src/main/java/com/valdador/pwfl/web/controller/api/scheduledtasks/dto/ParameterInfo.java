/*
 * Carries one scheduled-task parameter: its position, type name, component parameter id and a
 * polymorphic ParameterValue, while toString shows only the type.
 */
package com.valdador.pwfl.web.controller.api.scheduledtasks.dto;

import com.valdador.pwfl.administration.scheduledtask.service.ScheduledTaskHelper;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Getter
@Setter
@NoArgsConstructor
@AllArgsConstructor
public class ParameterInfo {

    private Integer position;
    private String type;
    private String componentParameterId;
    private ParameterValue value;

    @Override
    public String toString() {
        // Only the type is printed, run through ScheduledTaskHelper.simpleClassName, so a list of
        // these reads as a parameter-type signature.
        return ScheduledTaskHelper.simpleClassName(type);
    }

}
