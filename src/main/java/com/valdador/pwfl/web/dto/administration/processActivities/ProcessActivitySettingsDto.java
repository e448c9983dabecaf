/*
 * Holds six on/off flags for an activity's task view, which are built, read and set through
 * Lombok.
 */
package com.valdador.pwfl.web.dto.administration.processActivities;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Getter
@Setter
@Builder
@AllArgsConstructor
@NoArgsConstructor
public class ProcessActivitySettingsDto {

    /**
     * For these primitive booleans Lombok names the getters with "is", for example isShowMapPanel.
     */
    boolean taskTabSettingsVisability;
    boolean showDocumentsPanel;
    boolean showInfoPanel;
    boolean showDescriptionPanel;
    boolean showHistoryPanel;
    boolean showMapPanel;
}
