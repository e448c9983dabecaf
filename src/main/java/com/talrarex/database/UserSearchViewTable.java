package com.talrarex.database;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

import lombok.Getter;
import lombok.Setter;

/**
 * A saved process search (a view) of a user; its criteria are its {@link AdvanceSearchVariableTable}
 * rows.
 */
@Entity
@Table(name = "pm_user_search_view")
@Getter
@Setter
public class UserSearchViewTable {

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Long id;

	private String name;
	private String userName;
}
