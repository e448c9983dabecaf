/*
 * Builds a short view of an organizational unit whose name is the translation returned by
 * StructureService, not the entity's raw name.
 */
package com.valdador.pwfl.web.dto.administration.structure.organizationalUnit;

import com.valdador.pwfl.administration.structure.OrganizationalUnit;
import com.valdador.pwfl.administration.structure.StructureService;
import com.valdador.pwfl.translation.configElements.TranslatedFieldType;
import com.valdador.pwfl.util.ServiceFactory;

import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.Setter;

/**
 * Without a public constructor, code outside the package gets instances from from() or builder().
 */
@AllArgsConstructor(access = AccessLevel.PACKAGE)
@Setter
@Getter
@Builder
public class OrganizationalUnitDto {

	Long id;
	String name;
	String symbol;
	
	/**
	 * The service is looked up from ServiceFactory on each call. The translation is fetched by the
	 * unit id with the NAME field type, while id and symbol are copied unchanged.
	 */
	public static OrganizationalUnitDto from(OrganizationalUnit organizationalUnit) {
		StructureService structureService = ServiceFactory.getStructureService();
		String name = structureService.getOrganizationalUnitTranslation(organizationalUnit.getId(), TranslatedFieldType.NAME);
		return builder()
				.id(organizationalUnit.getId())
				.name(name)
				.symbol(organizationalUnit.getSymbol())
				.build();
	}
	
}
