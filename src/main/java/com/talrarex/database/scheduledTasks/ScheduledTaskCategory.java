/*
 * Maps a named category row whose id the database generates on insert; the name-only constructor
 * leaves the id unset, and JPA needs the no-argument constructor.
 */
package com.talrarex.database.scheduledTasks;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

/**
 * A category grouping scheduled tasks.
 */
@Entity
@Table(name = "pm_scheduled_task_category")
@Getter
@Setter
@NoArgsConstructor
public class ScheduledTaskCategory {

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Long id;

	private String name;

	public ScheduledTaskCategory(String name) {
		this.name = name;
	}
}
