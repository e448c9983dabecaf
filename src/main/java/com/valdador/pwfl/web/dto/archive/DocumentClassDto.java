/*
 * Mutable holder for a document class's settings. It has no no-arg constructor and its all-args
 * constructor is package-private, so code outside this package builds instances only through the
 * builder.
 */
package com.valdador.pwfl.web.dto.archive;

import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
@Builder
@AllArgsConstructor(access = AccessLevel.PACKAGE)
public class DocumentClassDto {

	private Long id;
	private String name;
	private String description;
	private Long maxFileSizeMb;
	private ExpirationTypeDto expirationType;
	private String expiration;
	/**
	 * Unlike its siblings this field is package-private, but Lombok still generates its getter and
	 * setter.
	 */
	DirectoryDto directory;
	private boolean indexing;
	private boolean encoding;
	private CipherAlgorithmDto cipherAlgorithm;
	private Long keyLength;
	private boolean compressing;
	private String logicalConnection;
	private String iconName;
	private String iconColor;

}
