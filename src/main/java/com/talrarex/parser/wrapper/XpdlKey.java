/*
 * Builds translation keys by joining ids with "#". A key starts from a package id, and a process
 * id and then an activity id are appended; I18Nxpdl splits keys back apart on the same separator.
 */
package com.talrarex.parser.wrapper;

/**
 * The translation key of an XPDL element: package#process#activity, its description's key ending
 * in #description.
 */
public final class XpdlKey {

	public static final String SEPARATOR = "#";
	public static final String DESCRIPTION = "description";

	private final String key;

	private XpdlKey(String key) {
		this.key = key;
	}

	public static XpdlKey forPackage(String packageId) {
		return new XpdlKey(packageId);
	}

	public XpdlKey forProcess(String processDefId) {
		return new XpdlKey(key + SEPARATOR + processDefId);
	}

	/**
	 * Appends exactly as forProcess does, so the depth of a key comes only from the order of the
	 * calls.
	 */
	public XpdlKey forActivity(String activityDefId) {
		return new XpdlKey(key + SEPARATOR + activityDefId);
	}

	public String getKey() {
		return key;
	}

	/**
	 * For package "p" and process "q", this gives "p#q#description".
	 */
	public String getKeyDesc() {
		return key + SEPARATOR + DESCRIPTION;
	}
}
