/*
 * Copies a ProcessField entity into a web object and back again. The id, process and activity
 * definition ids, variable id and position survive the round trip.
 */
package com.valdador.pwfl.web.dto.administration.processField;

import com.valdador.pwfl.administration.processField.ProcessField;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Getter
@Setter
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class ProcessFieldDto {

    private Long id;
    private String processDefId;
    private String activityDefId;
    private String variableId;
    private Integer position;
    private String variableName;
    private String translatedVariableName;

    /**
     * variableName and translatedVariableName are not filled here, so they stay null until a
     * caller sets them.
     */
    public ProcessFieldDto(ProcessField processField) {
        this.id = processField.getId();
        this.processDefId = processField.getProcessDefId();
        this.activityDefId = processField.getActivityDefId();
        this.variableId = processField.getVariableId();
        this.position = processField.getPosition();
    }

    /**
     * Builds a new entity from the five mapped fields only, so both name fields are dropped.
     */
    public ProcessField toEntity() {
        return ProcessField.builder()
                .id(this.id)
                .processDefId(this.processDefId)
                .activityDefId(this.activityDefId)
                .variableId(this.variableId)
                .position(this.position)
                .build();
    }
}
