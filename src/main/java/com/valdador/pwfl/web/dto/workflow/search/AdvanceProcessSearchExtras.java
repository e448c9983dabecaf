/*
 * Immutable pair of preview and attach flags, built through a constructor whose
 * ConstructorProperties annotation names both arguments in field order.
 */
package com.valdador.pwfl.web.dto.workflow.search;

import java.beans.ConstructorProperties;

import lombok.AllArgsConstructor;
import lombok.Value;

@Value
@AllArgsConstructor(onConstructor = @__(@ConstructorProperties({"preview", "attach"})))
public class AdvanceProcessSearchExtras {

    private final boolean preview;
    private final boolean attach;

}
