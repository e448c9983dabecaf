package com.talrarex.database;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

import lombok.Getter;
import lombok.Setter;

/**
 * A criterion of a saved view: procDefId (the process definition), processType (definitions split
 * by ';'), a process or activity field (processName, processState, activityName, ...) or else a
 * process variable, with its value.
 */
@Entity
@Table(name = "pm_advance_search_variable")
@Getter
@Setter
public class AdvanceSearchVariableTable {

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Long id;

	private Long viewId;
	private String name;

	@Column(name = "variable_value")
	private String value;
}
