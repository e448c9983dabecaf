/*
 * Projects a role entity onto a reduced transfer shape that carries only its numeric id, role
 * identifier and role name.
 */
package com.valdador.pwfl.web.dto.administration;

import com.valdador.pwfl.administration.structure.Role;

import lombok.Builder;
import lombok.Getter;
import lombok.Setter;

@Builder
@Getter
@Setter
public class MappingRoleDto {

    private Long id;
    private String roleId;
    private String roleName;

    /**
     * Copies the three fields straight from the entity; a null role throws NullPointerException.
     */
    public static MappingRoleDto fromEntity(final Role role) {
        return MappingRoleDto.builder()
                .id(role.getId())
                .roleId(role.getRoleId())
                .roleName(role.getRoleName())
                .build();
    }
}
