/*
 * Describes how a link relates to a document class: both ids, both translated names, and the list
 * of associated index pairs. The from method fills all of these. It looks up the translated names
 * through the link and document class services, converts each LinkConnection, and sorts the
 * results. Unlike the other DTOs here, this one has public setters and a public no-argument
 * constructor, so its fields can change after construction.
 */
package com.valdador.pwfl.web.dto.archive;

import com.valdador.pwfl.archive.DocumentClass;
import com.valdador.pwfl.archive.DocumentClassService;
import com.valdador.pwfl.archive.Link;
import com.valdador.pwfl.archive.LinkConnection;
import com.valdador.pwfl.archive.LinkService;
import com.valdador.pwfl.search.SortDirection;
import com.valdador.pwfl.translation.configElements.TranslatedFieldType;
import com.valdador.pwfl.util.DtoComparator;
import com.valdador.pwfl.util.ServiceFactory;

import java.beans.ConstructorProperties;
import java.util.List;
import java.util.stream.Collectors;

public class LinkAssociationDto {

    private Long linkId;
    private String linkTranslatedName;
    
    private Long documentClassId;
    private String documentClassTranslatedName;

    private List<AssociatedIndexesDto> associatedIndexes;

    
    /**
     * Takes the link's and the document class's ids from the objects passed in and requests the
     * translated NAME field of each from its service. Neither link nor documentClass may be null,
     * since their ids are read directly.
     */
    public static LinkAssociationDto from(List<LinkConnection> linkConnections, Link link, DocumentClass documentClass) {
        LinkService linkService = ServiceFactory.getLinkService();
        DocumentClassService documentClassService = ServiceFactory.getDocumentClassService();
        
    	LinkAssociationDto linkAssociationDto = builder()
    			.linkId(link.getId())
    			.linkTranslatedName(linkService.getLinkTranslation(link.getId(), TranslatedFieldType.NAME))
    			.documentClassId(documentClass.getId())
    			.documentClassTranslatedName(documentClassService.getDocumentClassTranslation(documentClass.getId(), TranslatedFieldType.NAME))
    			.build();
    	
    	// Each connection becomes one AssociatedIndexesDto, sorted ascending by the
    	// parentIndexOrder property through DtoComparator. An empty connection list gives an empty
    	// list, not null.
    	List<AssociatedIndexesDto> associatedIndexesDtos = linkConnections
    			.stream()
    			.map(AssociatedIndexesDto::fromLinkConnection)
   				.sorted(DtoComparator.of(AssociatedIndexesDto.class, "parentIndexOrder", SortDirection.ASC))
   				.collect(Collectors.toList());
    	
    	// The list is set after build() rather than passed to the builder. The result is the same
    	// object either way.
    	linkAssociationDto.setAssociatedIndexes(associatedIndexesDtos);
    	
    	return linkAssociationDto;
	}
    
    public static LinkAssociationDtoBuilder builder() {
        return new LinkAssociationDtoBuilder();
    }

    public Long getLinkId() {
        return this.linkId;
    }
    
    public String getLinkTranslatedName() {
		return linkTranslatedName;
	}

    public Long getDocumentClassId() {
        return this.documentClassId;
    }
    
    public String getDocumentClassTranslatedName() {
		return documentClassTranslatedName;
	}

    public List<AssociatedIndexesDto> getAssociatedIndexes() {
        return this.associatedIndexes;
    }

	
	public void setLinkId(Long linkId) {
		this.linkId = linkId;
	}

	public void setLinkTranslatedName(String linkTranslatedName) {
		this.linkTranslatedName = linkTranslatedName;
	}

	public void setDocumentClassId(Long documentClassId) {
		this.documentClassId = documentClassId;
	}

	public void setDocumentClassTranslatedName(String documentClassTranslatedName) {
		this.documentClassTranslatedName = documentClassTranslatedName;
	}

	public void setAssociatedIndexes(List<AssociatedIndexesDto> associatedIndexes) {
		this.associatedIndexes = associatedIndexes;
	}

	/**
	 * Full constructor used by the builder. The list is stored as given, without a copy.
	 */
	@ConstructorProperties({"linkId", "linkTranslatedName", "documentClassId", "documentClassTranslatedName", "associatedIndexes"})
	public LinkAssociationDto(Long linkId, String linkTranslatedName, Long documentClassId, String documentClassTranslatedName, List<AssociatedIndexesDto> associatedIndexes) {
		this.linkId = linkId;
		this.linkTranslatedName = linkTranslatedName;
		this.documentClassId = documentClassId;
		this.documentClassTranslatedName = documentClassTranslatedName;
		this.associatedIndexes = associatedIndexes;
	}

	/**
	 * No-argument constructor leaving every field null, for code that fills the object through its
	 * setters.
	 */
	public LinkAssociationDto() {
		
	}

	
	/**
	 * Chained builder mirroring the five fields. It does not compute translations or sort
	 * anything; only from does that.
	 */
	public static class LinkAssociationDtoBuilder {
        private Long linkId;
		private String linkTranslatedName;

		private Long documentClassId;
		private String documentClassTranslatedName;
        
        private List<AssociatedIndexesDto> associatedIndexes;

        LinkAssociationDtoBuilder() {
        }

        public LinkAssociationDtoBuilder linkId(Long linkId) {
            this.linkId = linkId;
            return this;
        }
        
        public LinkAssociationDtoBuilder linkTranslatedName(String linkTranslatedName) {
            this.linkTranslatedName = linkTranslatedName;
            return this;
        }

        public LinkAssociationDtoBuilder documentClassId(Long documentClassId) {
            this.documentClassId = documentClassId;
            return this;
        }
        
        public LinkAssociationDtoBuilder documentClassTranslatedName(String documentClassTranslatedName) {
            this.documentClassTranslatedName = documentClassTranslatedName;
            return this;
        }

        public LinkAssociationDtoBuilder associatedIndexes(List<AssociatedIndexesDto> associatedIndexes) {
            this.associatedIndexes = associatedIndexes;
            return this;
        }

        /**
         * Each call creates a new instance from the builder's current values.
         */
        public LinkAssociationDto build() {
            return new LinkAssociationDto(linkId, linkTranslatedName, documentClassId, documentClassTranslatedName, associatedIndexes);
        }

        public String toString() {
            return "LinkAssociationDto.LinkAssociationDtoBuilder(linkId=" + this.linkId + ", linkTranslatedName=" + this.linkTranslatedName + ", documentClassId=" + this.documentClassId + ", documentClassTranslatedName=" + this.documentClassTranslatedName + ", associatedIndexes=" + this.associatedIndexes + ")";
        }
    }
}
