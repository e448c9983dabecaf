/*
 * Immutable bundle of the result column list, the preview and attach extras, four boolean flags
 * and a group-acceptance context. Outside the package it is made through the Lombok builder, since
 * the all-args constructor is package-private; its ConstructorProperties names list the seven
 * properties in field order.
 */
package com.valdador.pwfl.web.dto.workflow.search;

import java.beans.ConstructorProperties;
import java.util.List;

import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Value;

@Value
@Builder
@AllArgsConstructor(access = AccessLevel.PACKAGE, onConstructor = @__(@ConstructorProperties({
        "advanceSearchResultColumns", "advanceProcessSearchExtras", "isAdminMode", "isActivitySearch",
        "isCaptchaConfirmation", "showSearchResultOnResult", "groupAcceptanceContext"})))
public class AdvanceSearchResultContext {

    private final List<AdvanceSearchResultColumnDto> advanceSearchResultColumns;
    private final AdvanceProcessSearchExtras advanceProcessSearchExtras;
    private final boolean isAdminMode;
    private final boolean isActivitySearch;
    private final boolean isCaptchaConfirmation;
    private final boolean showSearchResultOnResult;
    private final GroupAcceptanceContextDto groupAcceptanceContext;
}
