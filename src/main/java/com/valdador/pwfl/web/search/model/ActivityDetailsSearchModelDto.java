/*
 * Search settings for an activity's fields, one ValueSearchModelDto per field.
 */
package com.valdador.pwfl.web.search.model;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class ActivityDetailsSearchModelDto {

    /**
     * Each field starts with its own empty ValueSearchModelDto, so it is never null unless a
     * setter sets null.
     */
    private ValueSearchModelDto name = new ValueSearchModelDto();
    private ValueSearchModelDto state = new ValueSearchModelDto();
    private ValueSearchModelDto performer = new ValueSearchModelDto();
    private ValueSearchModelDto createdDate = new ValueSearchModelDto();
    private ValueSearchModelDto finishedDate = new ValueSearchModelDto();
    private ValueSearchModelDto deadlineTimeDays = new ValueSearchModelDto();
    private ValueSearchModelDto deadlineName = new ValueSearchModelDto();
}
