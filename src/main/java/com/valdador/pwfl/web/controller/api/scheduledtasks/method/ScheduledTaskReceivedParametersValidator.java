package com.valdador.pwfl.web.controller.api.scheduledtasks.method;

import com.valdador.pwfl.administration.scheduledtask.ScheduledTaskMethodDto;
import com.valdador.pwfl.web.controller.api.scheduledtasks.dto.ParameterInfo;

import java.util.List;

import org.springframework.stereotype.Component;

@Component
public class ScheduledTaskReceivedParametersValidator {

    /**
     * Each received parameter is a parameter of the method, at its position and of its type, an
     * array value only for an array; with requireValues, each also has a value.
     */
    public void validateReceivedParametersAgainstMethod(List<ParameterInfo> parameters, ScheduledTaskMethodDto method,
            boolean requireValues) {
        for (ParameterInfo parameter : parameters) {
            boolean fits = method.getParameters().stream().anyMatch(candidate -> candidate.getPosition().equals(parameter.getPosition())
                    && candidate.getType().equals(parameter.getType()));
            boolean valueFits = parameter.getValue() == null ? !requireValues
                    : parameter.getValue().isArray() == parameter.getType().endsWith("[]");
            if (!fits || !valueFits) {
                throw new IllegalArgumentException("The parameter " + parameter.getPosition() + " does not fit " + method.getMethodName());
            }
        }
    }
}
