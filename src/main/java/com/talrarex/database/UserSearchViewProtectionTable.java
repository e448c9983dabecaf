package com.talrarex.database;

import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

import lombok.Getter;
import lombok.Setter;

/**
 * A sharing of a saved view with a user, or a group where isGroup is "true".
 */
@Entity
@Table(name = "pm_user_search_view_protection")
@Getter
@Setter
public class UserSearchViewProtectionTable {

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Long id;

	private Long viewId;
	private String shareUserId;
	private String isGroup;

	@Enumerated(EnumType.STRING)
	private UserViewSharePermissionLevel permissionLevel;
}
