package com.talrarex.database;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.Setter;

/**
 * An index of a document class, as the JDBC code reads it.
 */
@Getter
@Setter
@AllArgsConstructor
public class IndexTable {

	private Long id;
	private Long docClassId;
	private String indexName;
	private String indexType;
}
