/*
 * Records that a run of a scheduled task produced a stored file, and links the file entity to the
 * run by its history id.
 */
package com.valdador.pwfl.administration.scheduledtask.file;

import com.valdador.pwfl.customfile.dao.CustomFileEntity;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import lombok.Getter;
import lombok.Setter;

/**
 * A file a run of a scheduled task made.
 */
@Entity
@Table(name = "pm_scheduled_task_result_file")
@Getter
@Setter
public class ScheduledTaskResultFile {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long id;

    /**
     * A plain id, not a relation, so no history entity is loaded with it.
     */
    private Long historyId;

    @ManyToOne
    private CustomFileEntity file;
}
