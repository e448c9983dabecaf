package com.talrarex.util;

import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * The stored text of one index of a document.
 */
@Getter
@AllArgsConstructor
public class IndexData {

	private final Long id;
	private final String value;
}
