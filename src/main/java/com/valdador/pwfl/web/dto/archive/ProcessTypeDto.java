/*
 * Builds a display form of a process type, adding a translated name and description. Both are
 * looked up in the XPDL translator under keys derived from the package id and the process
 * definition id.
 */
package com.valdador.pwfl.web.dto.archive;

import com.talrarex.i18n.I18Nxpdl;
import com.talrarex.parser.wrapper.XpdlKey;
import com.valdador.pwfl.workflow.process.ProcessType;

import lombok.Builder;
import lombok.Getter;

@Getter
@Builder
public class ProcessTypeDto {

	private String name;
	private String translatedName;
	private String description;
	private String translatedDescription;
	private String packageId;
	private String processDefId;
	private String abbreviation;
	private String color;
	
	public static ProcessTypeDto of(ProcessType processType, I18Nxpdl xpdlTranslator) {
			// Both keys come from the same package and process pair: getKey addresses the name and
			// getKeyDesc the description. The abbreviation field takes the type's already
			// translated abbreviation, and color takes its icon color.
			String translatedName = xpdlTranslator.getString(XpdlKey.forPackage(processType.getPackageId()).forProcess(processType.getProcessDefId()).getKey());
			String translatedDescription = xpdlTranslator.getString(XpdlKey.forPackage(processType.getPackageId()).forProcess(processType.getProcessDefId()).getKeyDesc());
			return ProcessTypeDto.builder()
									.name(processType.getName())
									.translatedName(translatedName)
									.description(processType.getDescription())
									.translatedDescription(translatedDescription)
									.packageId(processType.getPackageId())
									.processDefId(processType.getProcessDefId())
									.abbreviation(processType.getTranslatedAbbreviation())
									.color(processType.getIconColor())
									.build();
	}
}
