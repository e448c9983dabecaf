package com.talrarex.database;

/**
 * What a user or group that a view is shared with may do with it.
 */
public enum UserViewSharePermissionLevel {
	READ,
	EDIT
}
