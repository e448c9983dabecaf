package com.valdador.pwfl.administration.processField;

import lombok.Builder;
import lombok.Getter;

/**
 * A process variable shown as a field of an activity, at its position.
 */
@Getter
@Builder
public class ProcessField {

    private Long id;
    private String processDefId;
    private String activityDefId;
    private String variableId;
    private Integer position;
}
