package com.talrarex.util;

import java.util.ArrayList;
import java.util.List;

import lombok.Getter;
import lombok.Setter;

/**
 * A document found by a search: its file (the newest version unless all were asked for), its
 * class and its index values.
 */
@Getter
@Setter
public class DocumentData {

	private long lDocumentId;
	private long lFileId;
	private long lDocClassId;
	private String lDocClassName;
	private List<IndexData> alIndecies = new ArrayList<>();
}
