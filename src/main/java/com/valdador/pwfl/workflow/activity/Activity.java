/*
 * Holds one activity of the workflow; it is built once with the builder, has no setters, and links
 * to the process that owns it.
 */
package com.valdador.pwfl.workflow.activity;

import com.valdador.pwfl.workflow.process.ProcessEntity;

import java.util.Date;

import lombok.Builder;
import lombok.Getter;

/**
 * An activity of a process.
 */
@Getter
@Builder
public class Activity {

    private String activityId;
    private String activityDefinitionId;
    private String name;
    private String description;
    private ActivityState state;
    private Date createdTime;
    private Date lastStateTime;
    private ProcessEntity process;
}
