/*
 * Immutable button-name and action-name pair whose constructor declares its parameter names
 * through ConstructorProperties for name-based binding.
 */
package com.valdador.pwfl.web.dto.workflow.search;

import java.beans.ConstructorProperties;

import lombok.AllArgsConstructor;
import lombok.Value;

@Value
@AllArgsConstructor(onConstructor = @__(@ConstructorProperties({"buttonName", "actionName"})))
public class AcceptanceButtonDto {

    private final String buttonName;
    private final String actionName;
}
