package com.talrarex.util;

import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * A variable of a process definition: its id and name.
 */
@Getter
@AllArgsConstructor
public class ActivityVariable {

	private final String id;
	private final String name;
}
