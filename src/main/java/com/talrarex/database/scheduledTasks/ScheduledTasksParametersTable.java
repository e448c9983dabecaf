package com.talrarex.database.scheduledTasks;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

/**
 * A parameter of a scheduled task's method: its type (a class name), its position and its value
 * as text (a JSON list for an array).
 */
@Entity
@Table(name = "pm_scheduled_task_parameter")
@Getter
@Setter
@NoArgsConstructor
public class ScheduledTasksParametersTable {

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Long id;

	@ManyToOne
	private ScheduledTasksTable scheduled_task;

	private String parameter_type;

	@Column(length = 10000)
	private String parameter_value;

	private Integer position;

	public ScheduledTasksParametersTable(ScheduledTasksTable scheduled_task, String parameter_type, String parameter_value,
			Integer position) {
		this.scheduled_task = scheduled_task;
		this.parameter_type = parameter_type;
		this.parameter_value = parameter_value;
		this.position = position;
	}
}
