/*
 * Joins path parts with dots in the order they are added, lower-casing each one; the named steps
 * add fixed parts, and custom takes any value through String.valueOf, such as a class id.
 */
package com.talrarex.database.authorization;

import java.util.StringJoiner;

/**
 * Builds the lower-case dot path of a right, such as
 * builder().system().archive().docClasses().custom(17).read().build() giving
 * "system.archive.docclasses.17.read".
 */
public class RightTreeBuilder {

	/**
	 * build can be called more than once; parts added after it extend the same path.
	 */
	private final StringJoiner path = new StringJoiner(".");

	public static RightTreeBuilder builder() {
		return new RightTreeBuilder();
	}

	/**
	 * A null part becomes the text "null".
	 */
	public RightTreeBuilder custom(Object part) {
		path.add(String.valueOf(part).toLowerCase());
		return this;
	}

	public RightTreeBuilder system() { return custom("system"); }

	public RightTreeBuilder admin() { return custom("admin"); }

	public RightTreeBuilder archive() { return custom("archive"); }

	public RightTreeBuilder docClasses() { return custom("docclasses"); }

	public RightTreeBuilder links() { return custom("links"); }

	public RightTreeBuilder workflow() { return custom("workflow"); }

	public RightTreeBuilder processes() { return custom("processes"); }

	public RightTreeBuilder view() { return custom("view"); }

	public RightTreeBuilder create() { return custom("create"); }

	public RightTreeBuilder delete() { return custom("delete"); }

	public RightTreeBuilder stats() { return custom("stats"); }

	public RightTreeBuilder history() { return custom("history"); }

	public RightTreeBuilder read() { return custom("read"); }

	public String build() {
		return path.toString();
	}
}
