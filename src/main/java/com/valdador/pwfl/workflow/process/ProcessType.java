package com.valdador.pwfl.workflow.process;

import lombok.Builder;
import lombok.Getter;

/**
 * A process definition of a package, as offered for starting.
 */
@Getter
@Builder
public class ProcessType {

    private String packageId;
    private String processDefId;
    private String name;
    private String description;
    private String translatedAbbreviation;
    private String iconColor;
}
