/*
 * Moves link index data between the LinkIndex entity and a flat form used by the web layer, in
 * both directions. from adds the translated index name through the link service and turns a null
 * description into an empty string. toEntity reloads the owning link by id and trims the text
 * fields. getValues splits the stored value list for display.
 */
package com.valdador.pwfl.web.dto.archive;

import com.valdador.pwfl.archive.LinkIndex;
import com.valdador.pwfl.archive.LinkService;
import com.valdador.pwfl.translation.configElements.TranslatedFieldType;
import com.valdador.pwfl.util.ServiceFactory;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.NoArgsConstructor;

import org.apache.commons.lang3.StringUtils;

@Getter
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class LinkIndexDto {
    
    private Long id;
    private Long linkId;
    private String indexName;
    private String translatedIndexName;
    private String indexDescription;
    private String indexType;
    private String indexTypeName;
    private String indexValues;
    private Long indexOrder;
    
    // Values are separated by new lines; comma-separated lists are accepted as a fallback
    public String[] getValues() {
        if (indexValues == null) return new String[0];
        String[] values = indexValues.split("\n");
        // One element means no newline was found, so commas are tried: "a,b" becomes two values,
        // but text that has a newline keeps its commas inside each value, and an empty string
        // yields one empty value.
        if(values.length <= 1)
            values = indexValues.split(",");
        return values;
    }
    
    /**
     * The index's link must be non-null, since its id is read without a check.
     */
    public static LinkIndexDto from(LinkIndex linkIndex) {
        LinkService linkService = ServiceFactory.getLinkService();
        return LinkIndexDto.builder()
                .id(linkIndex.getId())
                .linkId(linkIndex.getLink().getId())
                .indexName(linkIndex.getName())
                .translatedIndexName(linkService.getLinkIndexTranslation(linkIndex.getId(), TranslatedFieldType.NAME))
                .indexDescription(StringUtils.defaultString(linkIndex.getDescription()))
                .indexType(linkIndex.getType())
                .indexTypeName(linkIndex.getIndexTypeName())
                .indexValues(linkIndex.getValues())
                .indexOrder(linkIndex.getOrder())
                .build();
    }
    
    /**
     * The link comes from the linkId argument, not the DTO's own linkId. Name, description and
     * values must be non-null, because trim is called on each.
     */
    public static LinkIndex toEntity(LinkIndexDto dto, Long linkId) {
        LinkService linkService = ServiceFactory.getLinkService();
        return LinkIndex.builder()
                .id(dto.getId())
                .link(linkService.getLink(linkId, new String[0]))
                .name(dto.getIndexName().trim())
                .description(dto.getIndexDescription().trim())
                .type(dto.getIndexType())
                .values(dto.getIndexValues().trim())
                .order(dto.getIndexOrder())
                .build();
    }
    
}
