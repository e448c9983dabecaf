/*
 * Mutable pair of a process id and an activity id.
 */
package com.valdador.pwfl.web.dto.activity;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class ProcessIdActivityIdPairDto {

    private String processId;
    private String activityId;
}
