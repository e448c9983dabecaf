package com.valdador.pwfl.workflow.activity.indexer;

import java.sql.Timestamp;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

import lombok.Getter;
import lombok.Setter;

/**
 * The program's search data of an activity of the workflow engine, as of its last indexing.
 */
@Entity
@Table(name = "pm_activity_index")
@Getter
@Setter
public class ActivityIndex {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long id;

    private String processId;
    private String activityId;
    private String processDefId;
    private String activityDefId;
    private String activityName;
    private String state;
    private Timestamp indexed;
}
