package com.talrarex.database.scheduledTasks;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

import lombok.Getter;
import lombok.Setter;

/**
 * One run of a scheduled task: when, whether it succeeded, and what it answered or why it failed.
 */
@Entity
@Table(name = "pm_scheduled_task_history")
@Getter
@Setter
public class ScheduledTaskHistory {

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Long id;

	private Long taskId;
	private Date startDate;
	private Date finishDate;
	private boolean success;

	@Column(length = 10000)
	private String result;
}
