/*
 * Carries the input for creating a position: name, symbol, optional higher position and
 * organizational unit ids, and a list of role ids.
 */
package com.valdador.pwfl.web.dto.administration.structure.position;

import java.beans.ConstructorProperties;
import java.util.List;

import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.Setter;

/**
 * The package-private constructor names its parameters, so a framework can build instances through
 * it by property name.
 */
@Getter
@Setter
@Builder
@AllArgsConstructor(access = AccessLevel.PACKAGE, onConstructor = @__(@ConstructorProperties({"positionName", "positionSymbol", "higherPositionId", "organizationalUnitId", "rolesId"})))
public class AddPositionDto {
    String positionName;
    String positionSymbol;
    Long higherPositionId;
    Long organizationalUnitId;
    List<Long> rolesId;
}
