/*
 * Holds the options of an LDAP user import request as a mutable bean with a getter and a setter
 * for each field, so that request data can be bound onto it.
 */
package com.valdador.pwfl.web.controller.api.administration.user;

import java.util.List;

class ImportLdapUsersDto {
	/**
	 * domainId is a Long and stays null until it is set, while the three boolean flags default to
	 * false.
	 */
	private Long domainId;
	private String dnPath;
	private String importFilter;
	/**
	 * The setter stores the caller's list reference as is, and the getter returns that same
	 * reference.
	 */
	private List<String> defaultGroupNames;
	private boolean addToDefaultGroup;
	private boolean addToLdapGroup;
	private boolean createNotExistingGroups;

	public Long getDomainId() {
		return domainId;
	}

	public String getDnPath() {
		return dnPath;
	}

	public String getImportFilter() {
		return importFilter;
	}

	public List<String> getDefaultGroupNames() {
		return defaultGroupNames;
	}

	public boolean isAddToDefaultGroup() {
		return addToDefaultGroup;
	}

	public boolean isAddToLdapGroup() {
		return addToLdapGroup;
	}

	public boolean isCreateNotExistingGroups() {
		return createNotExistingGroups;
	}

	public void setDomainId(Long domainId) {
		this.domainId = domainId;
	}

	public void setDnPath(String dnPath) {
		this.dnPath = dnPath;
	}

	public void setImportFilter(String importFilter) {
		this.importFilter = importFilter;
	}

	public void setDefaultGroupNames(List<String> defaultGroupNames) {
		this.defaultGroupNames = defaultGroupNames;
	}

	public void setAddToDefaultGroup(boolean addToDefaultGroup) {
		this.addToDefaultGroup = addToDefaultGroup;
	}

	public void setAddToLdapGroup(boolean addToLdapGroup) {
		this.addToLdapGroup = addToLdapGroup;
	}

	public void setCreateNotExistingGroups(boolean createNotExistingGroups) {
		this.createNotExistingGroups = createNotExistingGroups;
	}

}
