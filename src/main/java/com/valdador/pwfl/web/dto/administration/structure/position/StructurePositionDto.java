/*
 * Turns a Position into a response shape that has both its raw and translated names, plus nested
 * DTOs for its higher position, organizational unit, roles and user. The from method reads each
 * relation from the domain object, converts it through the matching DTO's factory, and asks the
 * structure service for the translated name.
 */
package com.valdador.pwfl.web.dto.administration.structure.position;

import com.valdador.pwfl.administration.structure.Position;
import com.valdador.pwfl.administration.structure.StructureService;
import com.valdador.pwfl.translation.configElements.TranslatedFieldType;
import com.valdador.pwfl.util.ServiceFactory;
import com.valdador.pwfl.web.dto.administration.RoleDto;
import com.valdador.pwfl.web.dto.administration.structure.organizationalUnit.OrganizationalUnitDto;
import com.valdador.pwfl.web.dto.administration.user.UserDto;

import java.beans.ConstructorProperties;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
@Builder
@AllArgsConstructor(access = AccessLevel.PACKAGE, onConstructor = @__(@ConstructorProperties({"id", "positionName", "translatedPositionName", "positionSymbol", "higherPosition", "organizationalUnit", "roles", "user"})))
public class StructurePositionDto {
    Long id;
    String positionName;
    String translatedPositionName;
    String positionSymbol;
    PositionDto higherPosition;
    OrganizationalUnitDto organizationalUnit;
    Set<RoleDto> roles;
    UserDto user;

    // Each relation is checked for null first, so an absent higher position, unit, role set or
    // user stays null in the result and is never passed to a converter.
    public static StructurePositionDto from(Position position) {
        StructureService structureService = ServiceFactory.getStructureService();
            return StructurePositionDto.builder()
                    .id(position.getId())
                    .positionName(position.getName())
                    .translatedPositionName(structureService.getPositionTranslation(position.getId(), TranslatedFieldType.NAME))
                    .positionSymbol(position.getSymbol())
                    .higherPosition(!Objects.isNull(position.getHigherPosition())? PositionDto.fromDomain(position.getHigherPosition()): null)
                    .organizationalUnit(!Objects.isNull(position.getOrganizationalUnit())? OrganizationalUnitDto.from(position.getOrganizationalUnit()): null)
                    .roles(!Objects.isNull(position.getRoles())? position.getRoles().stream()
                            .map(RoleDto::translatedFromDomain)
                            .collect(Collectors.toSet()): null)
                    .user(!Objects.isNull(position.getUser())? UserDto.from(position.getUser()): null)
                    .build();
    }
}
