/*
 * Mutable data for a new document template: process id, template name and path.
 */
package com.valdador.pwfl.web.dto.archive;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class NewDocumentTemplateDto {

	private String processId;
	private String templateName;
	private String templatePath;
}
