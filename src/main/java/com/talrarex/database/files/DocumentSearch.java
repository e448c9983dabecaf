/*
 * Gathers, per class, the criteria and right code given to addClass, along with date, version,
 * document-id and order settings. On the first list or count, find runs one SQL query per class,
 * filters its rows in memory against the index values read for that class, and sorts everything
 * found by document and then file id. The result is kept in found, so all settings must be made
 * before the first list or count; later changes are not seen. list pages the kept rows in memory,
 * and count goes through DocumentSearchCache, keyed by the search's settings.
 */
package com.talrarex.database.files;

import com.talrarex.database.DBManagement;
import com.talrarex.struts.form.VariableListForm;
import com.talrarex.util.Authorization;
import com.talrarex.util.DocumentData;
import com.talrarex.util.IndexData;
import com.valdador.pwfl.archive.DocumentSearchCache;
import com.valdador.pwfl.archive.IndexType;
import com.valdador.pwfl.util.SpringContext;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.apache.commons.lang3.StringUtils;

/**
 * A search of archived documents by class, index values and creation date. The searching user's
 * right code to a class limits what is found there: with 0 all its documents, with 1 (a right
 * below the class only) the documents protected for the user or the user's groups.
 */
public class DocumentSearch {

	/**
	 * findInClass binds the user name twice for this clause, once for a protection of the user and
	 * once for the group subquery.
	 */
	private static final String PROTECTED_FOR_USER = " and d.id in (select p.document_id from pm_document_protection p"
			+ " where (p.is_group = false and p.resource = ?) or (p.is_group = true and p.resource in (" + Authorization.GROUPS_OF_USER + ")))";

	private final String userName;
	private final int rights;
	/**
	 * A LinkedHashMap keeps classes in the order added; adding a class again replaces its criteria
	 * and right code.
	 */
	private final Map<Long, List<VariableListForm>> criteria = new LinkedHashMap<>();
	private final Map<Long, Integer> classRights = new HashMap<>();
	private boolean onlyNewest;
	/**
	 * Without addLimitOffset, list gives every row.
	 */
	private int limit = Integer.MAX_VALUE;
	private int offset;
	/**
	 * With either flag off, list returns empty or count returns 0 without querying.
	 */
	private boolean queryingDocuments = true;
	private boolean queryingDocumentsCount = true;
	private Timestamp from;
	private Timestamp to;
	private long documentId;
	private boolean descending;
	/**
	 * Null until find first runs; after that it holds every match, unpaged.
	 */
	private List<ExtendedDocumentData> found;

	public DocumentSearch(String userName, int rights) {
		this.userName = userName;
		this.rights = rights;
	}

	/**
	 * The first entry names the class (DocClassId); each other one is a criterion on an index of
	 * the class, by its id.
	 */
	public void addIndexes(VariableListForm[] indexes) {
		// The class takes this search's own right code, and its criteria are a view over the array
		// after the first entry.
		addClass(Long.valueOf(indexes[0].getVarValue()), rights, Arrays.asList(indexes).subList(1, indexes.length));
	}

	public void addClass(Long docClassId, int classRight, List<VariableListForm> classCriteria) {
		criteria.put(docClassId, classCriteria);
		classRights.put(docClassId, classRight);
	}

	/**
	 * Finds only the newest version of each document's file.
	 */
	public void addOnlyNewestRestriction() {
		onlyNewest = true;
	}

	public void addLimitOffset(int limit, int offset) {
		this.limit = limit;
		this.offset = offset;
	}

	public void setQueryingDocuments(boolean queryingDocuments) {
		this.queryingDocuments = queryingDocuments;
	}

	public void setQueryingDocumentsCount(boolean queryingDocumentsCount) {
		this.queryingDocumentsCount = queryingDocumentsCount;
	}

	public void setDocumentId(long documentId) {
		this.documentId = documentId;
	}

	public void setDescending(boolean descending) {
		this.descending = descending;
	}

	/**
	 * Documents created from fromDate to endDate (yyyy-MM-dd[ HH:mm[:ss]]); a blank one leaves
	 * that side open. With inclusive, an end given as a day takes in the whole day.
	 */
	public void addDates(String fromDate, String endDate, boolean inclusive) {
		from = StringUtils.isBlank(fromDate) ? null : Timestamp.valueOf(parseDate(fromDate));
		if (StringUtils.isNotBlank(endDate)) {
			LocalDateTime end = parseDate(endDate);
			// A ten-character end, a bare day, becomes one nanosecond before the next midnight; an
			// end with a time stays as given, and a blank end leaves to unchanged.
			to = Timestamp.valueOf(inclusive && endDate.trim().length() == 10 ? end.plusDays(1).minusNanos(1) : end);
		}
	}

	public List<ExtendedDocumentData> list() throws SQLException {
		if (!queryingDocuments) {
			return new ArrayList<>();
		}
		List<ExtendedDocumentData> all = find();
		// With 25 found, offset 20 and limit 10 give rows 20 to 24, and an offset past the end
		// gives an empty list; the long sum keeps offset plus the default Integer.MAX_VALUE from
		// overflowing.
		return new ArrayList<>(all.subList(Math.min(offset, all.size()), (int) Math.min((long) offset + limit, all.size())));
	}

	/**
	 * The number of documents found, kept a while for the same search of the same user.
	 */
	public int count() throws SQLException {
		if (!queryingDocumentsCount) {
			return 0;
		}
		// The cache key joins user, version flag, dates, document id and, for each class in the
		// order added, its right code and every criterion field; limit, offset and order stay out
		// of it because they do not change the count.
		StringBuilder search = new StringBuilder(userName + "|" + onlyNewest + "|" + from + "|" + to + "|" + documentId);
		criteria.forEach((docClassId, classCriteria) -> {
			search.append('|').append(docClassId).append(':').append(classRights.get(docClassId));
			classCriteria.forEach(criterion -> search.append(';').append(criterion.getVarID()).append(',').append(criterion.getVarType())
					.append(',').append(criterion.getVarValue()).append(',').append(criterion.getVarValue2()).append(',').append(criterion.getSearchMode()));
		});
		// On a cache miss the supplier runs find, which also fills found for a later list.
		return SpringContext.getBean(DocumentSearchCache.class).count(search.toString(), () -> find().size());
	}

	private List<ExtendedDocumentData> find() throws SQLException {
		if (found == null) {
			found = new ArrayList<>();
			Connection connection = DBManagement.ConnectToDB();
			try {
				for (Map.Entry<Long, List<VariableListForm>> entry : criteria.entrySet()) {
					// All classes share the one connection, which is released even if a class
					// query fails.
					found.addAll(findInClass(connection, entry.getKey(), classRights.get(entry.getKey()), entry.getValue()));
				}
			} finally {
				DBManagement.CloseConnection(connection);
			}
			// Rows with the same document id, as happens when all file versions are found, are
			// ordered by file id; reversed flips both keys.
			Comparator<DocumentData> order = Comparator.comparing(DocumentData::getLDocumentId).thenComparing(DocumentData::getLFileId);
			found.sort(descending ? order.reversed() : order);
		}
		return found;
	}

	private List<ExtendedDocumentData> findInClass(Connection connection, Long docClassId, int classRight,
			List<VariableListForm> classCriteria) throws SQLException {
		StringBuilder sql = new StringBuilder("select d.id, f.id, c.name from pm_document d"
				+ " join pm_doc_class c on c.id = d.document_class_id join pm_file f on f.document_id = d.id"
				+ " where d.document_class_id = ?");
		// List.of is copied into an ArrayList so that further parameters can be appended.
		List<Object> parameters = new ArrayList<>(List.of(docClassId));
		if (onlyNewest) {
			// The newest version is the file with the highest id for the document.
			sql.append(" and f.id = (select max(n.id) from pm_file n where n.document_id = d.id)");
		}
		if (from != null) {
			sql.append(" and d.created >= ?");
			parameters.add(from);
		}
		if (to != null) {
			sql.append(" and d.created <= ?");
			parameters.add(to);
		}
		if (documentId != 0) {
			sql.append(" and d.id = ?");
			parameters.add(documentId);
		}
		if (classRight != 0) {
			sql.append(PROTECTED_FOR_USER);
			parameters.add(userName);
			parameters.add(userName);
		}
		// The index values of the whole class are loaded once before the rows, keyed by document
		// and then by index id in a TreeMap, so each document's indices come out in index id
		// order.
		Map<Long, Map<Long, String>> values = indexValues(connection, docClassId);
		List<ExtendedDocumentData> documents = new ArrayList<>();
		try (PreparedStatement statement = connection.prepareStatement(sql.toString())) {
			for (int i = 0; i < parameters.size(); i++) {
				statement.setObject(i + 1, parameters.get(i));
			}
			try (ResultSet rs = statement.executeQuery()) {
				while (rs.next()) {
					// A document with no index values gets an empty map and passes only criteria
					// that match every document.
					Map<Long, String> documentValues = values.getOrDefault(rs.getLong(1), Map.of());
					if (classCriteria.stream().allMatch(criterion -> matches(criterion, documentValues))) {
						ExtendedDocumentData document = new ExtendedDocumentData();
						document.setLDocumentId(rs.getLong(1));
						document.setLFileId(rs.getLong(2));
						document.setLDocClassId(docClassId);
						document.setLDocClassName(rs.getString(3));
						documentValues.forEach((index, value) -> document.getAlIndecies().add(new IndexData(index, value)));
						documents.add(document);
					}
				}
			}
		}
		return documents;
	}

	private static Map<Long, Map<Long, String>> indexValues(Connection connection, Long docClassId) throws SQLException {
		Map<Long, Map<Long, String>> values = new HashMap<>();
		try (PreparedStatement statement = connection.prepareStatement("select v.document_id, v.index_id, v.index_value"
				+ " from pm_document_index v join pm_document d on d.id = v.document_id where d.document_class_id = ?")) {
			statement.setLong(1, docClassId);
			try (ResultSet rs = statement.executeQuery()) {
				while (rs.next()) {
					values.computeIfAbsent(rs.getLong(1), id -> new TreeMap<>()).put(rs.getLong(2), rs.getString(3));
				}
			}
		}
		return values;
	}

	/**
	 * A criterion with no value matches every document; a range compares the typed values.
	 */
	@SuppressWarnings({"unchecked", "rawtypes"})
	private static boolean matches(VariableListForm criterion, Map<Long, String> documentValues) {
		boolean range = "range".equals(criterion.getSearchMode());
		// A blank first value is no criterion, unless it is a range given only an upper bound.
		if (StringUtils.isBlank(criterion.getVarValue()) && !(range && StringUtils.isNotBlank(criterion.getVarValue2()))) {
			return true;
		}
		IndexType type = IndexType.getType(criterion.getVarType());
		Comparable value = (Comparable) type.parse(documentValues.get(Long.valueOf(criterion.getVarID())));
		// If the document's value parses to null, the document does not match.
		if (value == null) {
			return false;
		}
		if (!range) {
			// The exact mode compares parsed values with equals, not the raw text.
			return value.equals(type.parse(criterion.getVarValue()));
		}
		Comparable lower = (Comparable) type.parse(criterion.getVarValue());
		Comparable upper = (Comparable) type.parse(criterion.getVarValue2());
		// A bound that parses to null leaves that side open, and both bounds are inclusive.
		return (lower == null || value.compareTo(lower) >= 0) && (upper == null || value.compareTo(upper) <= 0);
	}

	/**
	 * Ten characters is read as a bare yyyy-MM-dd day at midnight; otherwise a space is changed to
	 * T for ISO parsing, where seconds are optional, and text that does not parse throws
	 * DateTimeParseException.
	 */
	private static LocalDateTime parseDate(String date) {
		String text = date.trim();
		return text.length() == 10 ? LocalDate.parse(text).atStartOfDay() : LocalDateTime.parse(text.replace(' ', 'T'));
	}
}
