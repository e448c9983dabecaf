/*
 * Builds a flat view of a document, made of its ids plus named, typed index values, from three
 * source shapes. For extended documents and linked documents, each raw index is matched to its
 * definition by id, indexes with no definition are dropped, and the value is parsed with the
 * definition's type and passed through resolveValue. Workflow documents reuse their own indexes as
 * they are. None of the factories sets associatedDocumentsCount.
 */
package com.valdador.pwfl.web.dto.archive;

import com.talrarex.database.files.ExtendedDocumentData;
import com.talrarex.util.DocumentData;
import com.talrarex.util.IndexData;
import com.valdador.pwfl.archive.DocumentClassIndex;
import com.valdador.pwfl.archive.IndexInfo;
import com.valdador.pwfl.archive.IndexType;
import com.valdador.pwfl.archive.LinkIndex;
import com.valdador.pwfl.archive.WfDocument;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.Set;

import lombok.Getter;
import lombok.Setter;

import org.joda.time.LocalDate;
import org.joda.time.LocalDateTime;

@Setter
@Getter
public class DocumentDto {

	private Long documentId;
	private Long fileId;
	private Long documentClassId;
	/**
	 * Starts empty so an instance built by hand yields an empty list rather than null; each
	 * factory replaces it.
	 */
	private List<IndexInfo> indexes = new ArrayList<>();
	private Integer associatedDocumentsCount;

	public static DocumentDto fromDocumentClass(ExtendedDocumentData doc, Set<DocumentClassIndex> indexDefinitions) {
		DocumentDto dto = new DocumentDto();
		dto.setDocumentId(doc.getLDocumentId());
		dto.setFileId(doc.getLFileId());
		dto.setDocumentClassId(doc.getLDocClassId());

		dto.setIndexes(buildIndexes(doc.getAlIndecies(), indexDefinitions));

		return dto;
	}

	/**
	 * Output keeps the order of the raw indexes. Each raw index triggers a linear scan of the
	 * definitions, and an index without a matching definition is skipped rather than failing.
	 */
	private static List<IndexInfo> buildIndexes(List<IndexData> indexes, Set<DocumentClassIndex> indexesDefinition) {
		List<IndexInfo> idxs = new ArrayList<>();
		for (IndexData index : indexes) {
			DocumentClassIndex definition = getDocClassIndexDefinition(index.getId(), indexesDefinition);
			if (definition == null) {
				continue;
			}
			IndexType type = definition.getType();

			IndexInfo idx = new IndexInfo(
					index.getId(),
					definition.getName(),
					resolveValue(type.parse(index.getValue()), type),
					type
			);
			idxs.add(idx);
		}
		return idxs;
	}

	/**
	 * Only a DATE type holding a Joda LocalDate, or a DATETIME type holding a LocalDateTime, is
	 * turned into text (yyyy-MM-dd, or yyyy-MM-dd HH:mm:ss on a 24-hour clock). Any other pairing,
	 * including null, is returned unchanged.
	 */
	private static Object resolveValue(Object value, IndexType type) {
		if (type == IndexType.DATE && value instanceof LocalDate) {
			LocalDate date = (LocalDate) value;
			return date.toString("yyyy-MM-dd");
		}
		if (type == IndexType.DATETIME && value instanceof LocalDateTime) {
			LocalDateTime date = (LocalDateTime) value;
			return date.toString("yyyy-MM-dd HH:mm:ss");
		}
		return value;
	}


	public static DocumentDto fromDocument(WfDocument document) {
		DocumentDto dto = new DocumentDto();
		dto.setDocumentId(document.getId());
		dto.setFileId(document.getFile().getId());
		dto.setDocumentClassId(document.getDocumentClassId());
		// These indexes are taken as the document holds them, without any definition lookup or
		// date formatting.
		dto.setIndexes(document.getIndexes());

		return dto;
	}

	/**
	 * Returns the first definition whose id equals indexId, or null when none matches;
	 * buildIndexes treats null as skip.
	 */
	private static DocumentClassIndex getDocClassIndexDefinition(Long indexId, Set<DocumentClassIndex> indexesDefinition) {
		for (DocumentClassIndex index : indexesDefinition) {
			if (index.getId().equals(indexId)) {
				return index;
			}
		}
		return null;
	}


	public static DocumentDto fromLink(DocumentData doc, List<LinkIndex> indexDefinitions) {
		DocumentDto dto = new DocumentDto();
		dto.setDocumentId(doc.getLDocumentId());
		dto.setFileId(doc.getLFileId());
		dto.setDocumentClassId(doc.getLDocClassId());

		dto.setIndexes(buildLinkIndexes(doc.getAlIndecies(), indexDefinitions));

		return dto;
	}

	private static List<IndexInfo> buildLinkIndexes(List<IndexData> indexes, List<LinkIndex> indexDefinitions) {
		List<IndexInfo> idxs = new ArrayList<>();
		for (IndexData index : indexes) {
			Optional<LinkIndex> indexDefinition = getLinkIndexDefinition(index.getId(), indexDefinitions);
			if (indexDefinition.isPresent()) {
				// Link definitions carry their type in raw form, which IndexType.getType converts;
				// class definitions already hold an IndexType.
				IndexType type = IndexType.getType(indexDefinition.get().getType());

				IndexInfo idx = new IndexInfo(
						index.getId(),
						indexDefinition.get().getName(),
						resolveValue(type.parse(index.getValue()), type),
						type
				);
				idxs.add(idx);
			}

		}
		return idxs;
	}

	/**
	 * Stream counterpart of getDocClassIndexDefinition that returns an empty Optional instead of
	 * null when no id matches.
	 */
	private static Optional<LinkIndex> getLinkIndexDefinition(Long indexId, List<LinkIndex> indexDefinitions) {
		return indexDefinitions.stream()
				.filter(linkIndex -> linkIndex.getId().equals(indexId)).findFirst();
	}
}
