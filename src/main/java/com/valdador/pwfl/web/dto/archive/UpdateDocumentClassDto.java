/*
 * Immutable payload for editing a document class, covering its descriptive data, size limit,
 * expiration, parent directory, storage switches, logical connection and icon. Lombok's @Value
 * makes the fields final and adds getters, equals, hashCode and toString. The hand-written
 * constructor below is the way values are supplied, matched to property names through
 * @ConstructorProperties.
 */
package com.valdador.pwfl.web.dto.archive;

import com.valdador.pwfl.archive.CipherAlgorithm;
import com.valdador.pwfl.archive.ExpirationType;

import java.beans.ConstructorProperties;

import lombok.Value;

@Value
public class UpdateDocumentClassDto {
    /**
     * Nazwa klasy dokumentu
     */
    private String name;

    /**
     * Opis klasy dokumentu
     */
    private String description;

    /**
     * Maksymalna wielkość pliku w megabajtach
     */
    private Long maxFileSizeMb;

    /**
     * Czas trwania
     */
    private ExpirationType expirationType;

    /**
     * Data ważności
     */
    private String expiration;

    /**
     * Katalog nadrzędny
     */
    private Long directoryId;

    /**
     * Czy indeksowany
     */
    private boolean indexing;

    /**
     * Czy zaszyfrowany
     */
    private boolean encoding;

    /**
     * Algorytm szyfrujący
     */
    private CipherAlgorithm cipherAlgorithm;

    /**
     * Dłogość klucza
     */
    private Long keyLength;

    /**
     * Czy skompresowany
     */
    private boolean compressing;

    /**
     * Nazwa połączenia logicznego
     */
    private String logicalConnection;

    /**
     * Nazwa ikony
     */
    private String iconName;

    /**
     * Kolor ikony
     */
    private String iconColor;


    /**
     * Names are bound to parameters by position, so reordering the parameters without reordering
     * this array would swap values silently. Indexing, encoding and compressing share a type, so
     * such a swap would not fail.
     */
    @ConstructorProperties({"name", "description", "maxFileSizeMb", "expirationType", "expiration", "directoryId", "indexing", "encoding", "cipherAlgorithm", "keyLength", "compressing", "logicalConnection", "iconName", "iconColor"})
    public UpdateDocumentClassDto(String name, String description, Long maxFileSizeMb, ExpirationType expirationType, String expiration, Long directoryId, boolean indexing, boolean encoding, CipherAlgorithm cipherAlgorithm, Long keyLength, boolean compressing, String logicalConnection, String iconName, String iconColor) {
        this.name = name;
        this.description = description;
        this.maxFileSizeMb = maxFileSizeMb;
        this.expirationType = expirationType;
        this.expiration = expiration;
        this.directoryId = directoryId;
        this.indexing = indexing;
        this.encoding = encoding;
        this.cipherAlgorithm = cipherAlgorithm;
        this.keyLength = keyLength;
        this.compressing = compressing;
        this.logicalConnection = logicalConnection;
        this.iconName = iconName;
        this.iconColor = iconColor;
    }
}
