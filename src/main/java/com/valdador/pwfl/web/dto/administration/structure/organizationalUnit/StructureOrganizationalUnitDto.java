/*
 * Builds a structure view of an organizational unit with its raw and translated names and symbol.
 * It nests a short view of its higher unit through OrganizationalUnitDto and of its director
 * through PositionDto.
 */
package com.valdador.pwfl.web.dto.administration.structure.organizationalUnit;

import com.valdador.pwfl.administration.structure.OrganizationalUnit;
import com.valdador.pwfl.administration.structure.StructureService;
import com.valdador.pwfl.form.stereotype.Setter;
import com.valdador.pwfl.translation.configElements.TranslatedFieldType;
import com.valdador.pwfl.util.ServiceFactory;
import com.valdador.pwfl.web.dto.administration.structure.position.PositionDto;

import java.util.Objects;

import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;

@AllArgsConstructor(access = AccessLevel.PACKAGE)
@Setter
@Getter
@Builder
public class StructureOrganizationalUnitDto {

	Long id;
	String name;
	String translatedName;
	String symbol;
	OrganizationalUnitDto higherOrganizationalUnit;
	PositionDto director;
	
	/**
	 * Each call makes one translation lookup for this unit and, when a higher unit exists, one
	 * more inside OrganizationalUnitDto.from.
	 */
	public static StructureOrganizationalUnitDto from(OrganizationalUnit organizationalUnit) {
		StructureService structureService = ServiceFactory.getStructureService();
		// Both names are kept, the raw one in name and the looked-up translation in
		// translatedName.
		String translatedName = structureService.getOrganizationalUnitTranslation(organizationalUnit.getId(), TranslatedFieldType.NAME);
		// Only one parent level is nested, because the higher unit's view holds no parent of its
		// own. A missing parent or director leaves that field null.
		return builder()
				.id(organizationalUnit.getId())
				.name(organizationalUnit.getName())
				.translatedName(translatedName)
				.symbol(organizationalUnit.getSymbol())
				.higherOrganizationalUnit(Objects.isNull(organizationalUnit.getHigherOrganizationalUnit()) ? null : OrganizationalUnitDto.from(organizationalUnit.getHigherOrganizationalUnit()))
				.director(Objects.isNull(organizationalUnit.getDirectorPosition()) ? null : PositionDto.fromDomain(organizationalUnit.getDirectorPosition()))
				.build();
	}
	
}
