/*
 * Immutable request data for creating a document class; Lombok @Value generates the all-argument
 * constructor, getters, equals, hashCode and toString.
 */
package com.valdador.pwfl.web.dto.archive;

import com.valdador.pwfl.archive.CipherAlgorithm;
import com.valdador.pwfl.archive.ExpirationType;

import lombok.Value;

@Value
public class CreateDocumentClassDto {
    private final String name;
    private final String description;
    private final Long maxFileSizeMb;
    private final ExpirationType expirationType;
    private final String expiration;
    private final Long directoryId;
    /**
     * These flags are primitive booleans, unlike the boxed Long fields, so they can never be null
     * and default to false.
     */
    private final boolean indexing;
    private final boolean encoding;
    private final CipherAlgorithm cipherAlgorithm;
    private final Long keyLength;
    private final boolean compressing;
    private final String logicalConnection;
    private final String iconName;
    private final String iconColor;
}
