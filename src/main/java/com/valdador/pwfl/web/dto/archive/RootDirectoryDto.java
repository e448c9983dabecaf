/*
 * Reduces a Directory to its id and name. fromEntity returns null for a null directory instead of
 * building an empty object.
 */
package com.valdador.pwfl.web.dto.archive;

import com.valdador.pwfl.archive.Directory;

import lombok.Builder;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
@Builder
public class RootDirectoryDto {
	
	private Long id;
	private String directoryName;
	
	public static RootDirectoryDto fromEntity(Directory directory) {
		if(directory == null) return null;
		return RootDirectoryDto.builder().id(directory.getId()).directoryName(directory.getDirectoryName()).build();
	}

}
