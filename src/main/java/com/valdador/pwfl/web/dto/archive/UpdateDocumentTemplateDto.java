/*
 * Mutable data for changing a document template, picked by id.
 */
package com.valdador.pwfl.web.dto.archive;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class UpdateDocumentTemplateDto {

	private Long id;
	private String templateName;
	private String templatePath;
}
