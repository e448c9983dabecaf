package com.talrarex.database;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.Setter;

/**
 * A document class, as the JDBC code reads it.
 */
@Getter
@Setter
@AllArgsConstructor
public class DocClassTable {

	private Long id;
	private String docClassName;
	private String description;
}
