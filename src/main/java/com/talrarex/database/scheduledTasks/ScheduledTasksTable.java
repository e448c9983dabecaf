/*
 * Maps a scheduled task row together with its category and its parameter rows. The parameter side
 * owns the link through its scheduled_task field, so each parameter in the list must point back to
 * this task for its row to hold the link. Saving or removing the task cascades to the parameters
 * in the list.
 */
package com.talrarex.database.scheduledTasks;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.Table;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

/**
 * A scheduled task: the method it runs (method_name of class_name) with its parameters, its next
 * run and its period in milliseconds (none, or run_once: it runs once).
 */
@Entity
@Table(name = "pm_scheduled_task")
@Getter
@Setter
@NoArgsConstructor
public class ScheduledTasksTable {

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Long id;

	private String name;
	private String description;
	private Boolean is_active;
	private String class_name;
	private String method_name;
	private Date first_run;
	private Date next_run;
	private Date last_run;
	private Boolean run_once;
	private Long period_miliseconds;
	private Boolean saveHistory;

	@ManyToOne
	private ScheduledTaskCategory category;

	/**
	 * mappedBy names the parameter's field, not a column; through orphanRemoval, a parameter taken
	 * out of the list is deleted on flush.
	 */
	@OneToMany(mappedBy = "scheduled_task", cascade = CascadeType.ALL, orphanRemoval = true)
	private List<ScheduledTasksParametersTable> scheduled_tasks_parameters = new ArrayList<>();

	/**
	 * Takes the flags as primitives, so none of them is null after this constructor, and leaves
	 * the parameter list empty; parameters are added afterwards, each referring back to this task.
	 */
	public ScheduledTasksTable(String name, String description, boolean is_active, String class_name, String method_name,
			Date first_run, Date next_run, Date last_run, boolean run_once, Long period_miliseconds, boolean saveHistory,
			ScheduledTaskCategory category) {
		this.name = name;
		this.description = description;
		this.is_active = is_active;
		this.class_name = class_name;
		this.method_name = method_name;
		this.first_run = first_run;
		this.next_run = next_run;
		this.last_run = last_run;
		this.run_once = run_once;
		this.period_miliseconds = period_miliseconds;
		this.saveHistory = saveHistory;
		this.category = category;
	}
}
