/*
 * Carries a document template's id, name, path and validity; Lombok names the flag's accessors
 * isValid() and setValid().
 */
package com.valdador.pwfl.web.dto.archive;

import lombok.Builder;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
@Builder
public class ReadDocumentTemplateDto {

	private Long id;
	private String templateName;
	private String templatePath;
	private boolean isValid;

}
