package com.talrarex.database;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

import lombok.Getter;
import lombok.Setter;

/**
 * A document template offered in the activities of a process definition (processId).
 */
@Entity
@Table(name = "pm_document_template")
@Getter
@Setter
public class DocumentTemplateTable {

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Long id;

	private String processId;
	private String templateName;
	private String templatePath;
}
