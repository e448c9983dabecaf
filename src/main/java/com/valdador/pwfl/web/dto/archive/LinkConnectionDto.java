/*
 * Turns a LinkConnection entity into a transfer object that carries its id and DTO forms of its
 * link, link index, document class and document class index. Each related entity is converted only
 * when it is present, so an absent one stays null in the result.
 */
package com.valdador.pwfl.web.dto.archive;

import com.valdador.pwfl.archive.DocumentClass;
import com.valdador.pwfl.archive.DocumentClassIndex;
import com.valdador.pwfl.archive.Link;
import com.valdador.pwfl.archive.LinkConnection;
import com.valdador.pwfl.archive.LinkDto;
import com.valdador.pwfl.archive.LinkIndex;
import com.valdador.pwfl.util.SpringContext;
import com.valdador.pwfl.web.dto.workflow.summary.DocumentClassDto;
import com.valdador.pwfl.web.support.DocumentClassIndexMapper;

import lombok.Builder;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
@Builder
public class LinkConnectionDto {

	private Long id;
	private LinkDto linkDto;
	private BasicLinkIndexDto linkIndexDto;
	private DocumentClassDto documentClassDto;
	private DocumentClassIndexDto documentClassIndexDto;
	
	/**
	 * The connection itself must not be null, because its getters are called before any check.
	 */
	public static LinkConnectionDto fromEntity (LinkConnection linkConnection) {
		final Link link = linkConnection.getLink();
		final LinkIndex linkIndex = linkConnection.getLinkIndex();
		final DocumentClass documentClass = linkConnection.getDocumentClass();
		final DocumentClassIndex documentClassIndex = linkConnection.getDocumentClassIndex();
		// The mapper is fetched from SpringContext on every call, even when there is no document
		// class index to map.
		DocumentClassIndexMapper documentClassIndexMapper = SpringContext.getBean(DocumentClassIndexMapper.class);
		return LinkConnectionDto.builder()
								.id(linkConnection.getId())
								.linkDto(link != null ? LinkDto.fromEntity(link) : null)
								.linkIndexDto(linkIndex != null ? BasicLinkIndexDto.fromEntity(linkIndex) : null)
								.documentClassDto(documentClass != null ? DocumentClassDto.fromEntity(documentClass) : null)
								.documentClassIndexDto(documentClassIndex != null ? documentClassIndexMapper.toDocumentClassIndexDto(documentClassIndex) : null)
								.build();
	}
	
}
