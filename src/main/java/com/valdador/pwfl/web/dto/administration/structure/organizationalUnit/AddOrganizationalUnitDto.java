/*
 * Turns an OrganizationalUnit into plain values: its raw name and symbol, plus the ids of its
 * higher unit and director position instead of the linked objects.
 */
package com.valdador.pwfl.web.dto.administration.structure.organizationalUnit;

import com.valdador.pwfl.administration.structure.OrganizationalUnit;
import com.valdador.pwfl.form.stereotype.Setter;

import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;

@Getter
@Builder
@AllArgsConstructor(access = AccessLevel.PACKAGE)
@Setter
public class AddOrganizationalUnitDto {

	String organizationalUnitName;
	String organizationalUnitSymbol;
	Long directorPositionId;
	Long higherOrganizationalUnitId;
	
	/**
	 * A missing higher unit or director position gives a null id rather than an exception, so only
	 * the unit argument itself must be non-null.
	 */
	public static AddOrganizationalUnitDto from(OrganizationalUnit organizationalUnit) {
		return builder()
				.organizationalUnitName(organizationalUnit.getName())
				.organizationalUnitSymbol(organizationalUnit.getSymbol())
				.higherOrganizationalUnitId(organizationalUnit.getHigherOrganizationalUnit() != null 
						? organizationalUnit.getHigherOrganizationalUnit().getId() 
								: null)
						.directorPositionId(organizationalUnit.getDirectorPosition() != null 
								? organizationalUnit.getDirectorPosition().getId() 
										: null)
										.build();
	}
	
}
