/*
 * Holds the filters for a scheduled-task listing: category, text query, active and processing
 * flags, start and limit paging values, and a sort direction on a property name.
 */
package com.valdador.pwfl.web.controller.api.scheduledtasks.dto;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class ScheduledTaskSearchDto {
    private String category;
    private Integer start;
    private Integer limit;
    private String query;
    private Boolean active;
    private Boolean processing;
    private String direction;
    private String propertyName;
}
