/*
 * Describes one scheduled-task parameter for the API: its type, current and default values of any
 * JSON shape, position, optional flag and per-value file-name metadata.
 */
package com.valdador.pwfl.web.controller.api.scheduledtasks.dto;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.valdador.pwfl.administration.scheduledtask.service.ScheduledTaskHelper;

import java.util.LinkedList;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Getter
@Setter
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ScheduledTaskParameterDto {

    private static final Logger log = LoggerFactory.getLogger(ScheduledTaskParameterDto.class);
    private Long id;
    private String type;
    /**
     * Typed as Object so Jackson can map a string, number, list or nested object here.
     */
    private Object value;
    private Object defaultValue;
    private Integer position;
    private String annotationName;
    private String annotationDesc;
    private String componentParameterId;
    private Boolean isOptional;
    private String fieldType;
    /**
     * Entries hold file names for the parameter's values.
     */
    private List<ValueMetadata> valueMetadata = new LinkedList<>();

    /**
     * Seeds the list with one blank ValueMetadata, so a newly built DTO never has an empty
     * metadata list unless the setter replaces it.
     */
    public ScheduledTaskParameterDto() {
        // start with one empty metadata entry
        valueMetadata.add(new ValueMetadata());
    }

    @Getter
    @Setter
    @NoArgsConstructor
    @AllArgsConstructor
    public static class ValueMetadata {
        private String fileName;
    }

    @Override
    public String toString() {
        // Returns the type alone, which is what ScheduledTaskDto.toString joins into its
        // signature.
        return ScheduledTaskHelper.simpleClassName(type);
    }

}
