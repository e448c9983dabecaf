package com.talrarex.util;

import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * One row of the system rights tree offered for granting: the right path, the tree depth
 * ("level1", ...), the label drawn as a tree and a second, plain text.
 */
@Getter
@AllArgsConstructor
public class MainRightsTable {

	private final String systemModule;
	private final String level;
	private final String icon;
	private final String label;
	private final String link;
	private final String target;
	private final String description;
}
