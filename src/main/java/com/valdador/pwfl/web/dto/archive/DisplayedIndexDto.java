/*
 * Describes an index with its display order, pairing hand-written constructors, getters and
 * setters with the Lombok builder, which builds through the four-argument constructor.
 */
package com.valdador.pwfl.web.dto.archive;

import java.beans.ConstructorProperties;

import lombok.Builder;

@Builder
public class DisplayedIndexDto {
    private Long id;
    private Long indexId;
    private Integer ordinalNumber;
    private String indexName;

    @ConstructorProperties({"id", "indexId", "ordinalNumber", "indexName"})
    public DisplayedIndexDto(Long id, Long indexId, Integer ordinalNumber, String indexName) {
        this.id = id;
        this.indexId = indexId;
        this.ordinalNumber = ordinalNumber;
        this.indexName = indexName;
    }

    /**
     * The no-argument constructor lets frameworks create an empty instance and then fill it
     * through the setters.
     */
    public DisplayedIndexDto() {
    }

    public Long getId() {
        return this.id;
    }

    public Long getIndexId() {
        return this.indexId;
    }

    public Integer getOrdinalNumber() {
        return this.ordinalNumber;
    }

    public String getIndexName() {
        return this.indexName;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setIndexId(Long indexId) {
        this.indexId = indexId;
    }

    public void setOrdinalNumber(Integer ordinalNumber) {
        this.ordinalNumber = ordinalNumber;
    }

    public void setIndexName(String indexName) {
        this.indexName = indexName;
    }
}
