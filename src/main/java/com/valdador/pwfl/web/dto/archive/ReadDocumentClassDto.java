/*
 * Carries a document class for display: its raw and translated name and description, its order,
 * its icon, and the names of its child associated classes.
 */
package com.valdador.pwfl.web.dto.archive;

import java.util.List;

import lombok.Builder;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
@Builder
public class ReadDocumentClassDto {

	private Long					id;
	private String					name;
	private String					translatedName;
	private String					description;
	private String					translatedDescription;
	private Long					orderId;
	private String					iconName;
	private String					iconColor;
	private List<String>			childAssociatedClassesNames;

}
