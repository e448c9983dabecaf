/*
 * Maps a role entity to a transfer object in two ways: a raw copy of all five fields, or a copy
 * whose package and process fields hold display names from PackageTranslationHelper instead of
 * identifiers.
 */
package com.valdador.pwfl.web.dto.administration;

import com.valdador.pwfl.administration.structure.Role;
import com.valdador.pwfl.i18n.xpdl.PackageTranslationHelper;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Getter
@Setter
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class RoleDto {

    private Long id;
    private String roleId;
    private String roleName;
    private String packageId;
    private String processDefId;

    public static RoleDto fromDomain(final Role domain) {
        return RoleDto.builder()
                .id(domain.getId())
                .packageId(domain.getPackageId())
                .processDefId(domain.getProcessDefId())
                .roleId(domain.getRoleId())
                .roleName(domain.getRoleName())
                .build();
    }

    /**
     * Both lookups are keyed by the raw package id, so the process name is resolved within its
     * package; roleId and roleName stay untranslated, and the resulting packageId and processDefId
     * no longer hold identifiers.
     */
    public static RoleDto translatedFromDomain(final Role domain) {
        return RoleDto.builder()
                .id(domain.getId())
                .packageId(PackageTranslationHelper.getPackageName(domain.getPackageId()))
                .roleId(domain.getRoleId())
                .roleName(domain.getRoleName())
                .processDefId(PackageTranslationHelper.getProcessName(domain.getPackageId(), domain.getProcessDefId()))
                .build();
    }

}
