/*
 * Search settings for a process's fields, one ValueSearchModelDto per field, including its
 * definition id and deadline.
 */
package com.valdador.pwfl.web.search.model;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class ProcessDetailsSearchModelDto {

    /**
     * Every field starts as a new empty ValueSearchModelDto, so reading one before binding gives
     * an empty model, not null.
     */
    private ValueSearchModelDto processDefinitionId = new ValueSearchModelDto();
    private ValueSearchModelDto name = new ValueSearchModelDto();
    private ValueSearchModelDto description = new ValueSearchModelDto();
    private ValueSearchModelDto initiator = new ValueSearchModelDto();
    private ValueSearchModelDto state = new ValueSearchModelDto();
    private ValueSearchModelDto createdDate = new ValueSearchModelDto();
    private ValueSearchModelDto finishedDate = new ValueSearchModelDto();
    private ValueSearchModelDto deadlineTimeDays = new ValueSearchModelDto();
}
