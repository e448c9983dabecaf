package com.valdador.pwfl.web.dto.workflow.view;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.talrarex.database.UserViewSharePermissionLevel;

import org.junit.jupiter.api.Test;

class ViewProtectionDtoTest {

    @Test
    void mapsTheSharingBothWays() {
        ViewProtectionDto sharing = ViewProtectionDto.builder().id(1L).viewId(2L).shareUserId("clerks").isGroup("true").permissionLevel("EDIT").build();
        assertEquals(UserViewSharePermissionLevel.EDIT, sharing.toEntity().getPermissionLevel());
        assertEquals(sharing, ViewProtectionDto.fromEntity(sharing.toEntity()));
        assertThrows(IllegalArgumentException.class, () -> ViewProtectionDto.builder().permissionLevel("edit").build().toEntity());
    }
}
