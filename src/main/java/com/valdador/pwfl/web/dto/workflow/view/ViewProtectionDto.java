/*
 * An immutable transfer form of a view-sharing row that converts in both directions to and from
 * UserSearchViewProtectionTable. The permission level travels as the enum constant's name, so
 * fromEntity followed by toEntity gives back the same level. Outside this package, instances come
 * from the builder, because the all-args constructor is package-private.
 */
package com.valdador.pwfl.web.dto.workflow.view;

import com.talrarex.database.UserSearchViewProtectionTable;
import com.talrarex.database.UserViewSharePermissionLevel;

import java.beans.ConstructorProperties;

import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.ToString;

@AllArgsConstructor(access = AccessLevel.PACKAGE, onConstructor = @__(@ConstructorProperties({"id", "viewId", "shareUserId", "isGroup", "permissionLevel"})))
@Builder(builderClassName = "ViewProtectionDtoBuilder", builderMethodName = "builder")
@Getter
@ToString
@EqualsAndHashCode
public final class ViewProtectionDto {

    private final Long id;
    private final Long viewId;
    private final String shareUserId;
    private final String isGroup;
    private final String permissionLevel;

    // Copies every field into a new entity. permissionLevel must be exactly the name of a
    // UserViewSharePermissionLevel constant, because Enum.valueOf throws IllegalArgumentException
    // for any other text and NullPointerException for null.
    public UserSearchViewProtectionTable toEntity() {
        UserSearchViewProtectionTable userSearchViewProtectionTable = new UserSearchViewProtectionTable();
        userSearchViewProtectionTable.setId(this.id);
        userSearchViewProtectionTable.setViewId(this.viewId);
        userSearchViewProtectionTable.setShareUserId(this.shareUserId);
        userSearchViewProtectionTable.setIsGroup(this.isGroup);
        userSearchViewProtectionTable.setPermissionLevel(UserViewSharePermissionLevel.valueOf(this.permissionLevel));
        return userSearchViewProtectionTable;
    }

    // Reads the entity's level with name(), so the entity must carry a non-null permission level.
    public static ViewProtectionDto fromEntity(UserSearchViewProtectionTable userSearchViewProtectionTable) {
        return builder()
            .id(userSearchViewProtectionTable.getId())
            .isGroup(userSearchViewProtectionTable.getIsGroup())
            .viewId(userSearchViewProtectionTable.getViewId())
            .shareUserId(userSearchViewProtectionTable.getShareUserId())
            .permissionLevel(userSearchViewProtectionTable.getPermissionLevel().name())
            .build();
    }

}
