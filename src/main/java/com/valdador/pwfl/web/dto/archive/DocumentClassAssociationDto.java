/*
 * Mutable holder for a link from a parent document class to a child one, with its associated and
 * displayed index lists. Lombok adds accessors, a builder, and public no-arg and all-args
 * constructors.
 */
package com.valdador.pwfl.web.dto.archive;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Builder
@Getter
@Setter
@AllArgsConstructor
@NoArgsConstructor
public class DocumentClassAssociationDto {

	private Long id;
	private Long parentClassId;
	private String parentClassName;
	private Long childClassId;
	private String childClassName;
	private List<AssociatedIndexesDto> associatedIndexes;
	private List<DisplayedIndexDto> displayedIndexes;
	private String separator;

}
