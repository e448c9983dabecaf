/*
 * Reads archive and notification data in two ways: list runs HQL through a fresh Hibernate session
 * for the notification and template entities, and query runs plain SQL over the Spring-managed
 * connection, returning rows as object arrays that the small readers turn into DocClassTable and
 * IndexTable. The two document searches check the user's read right to each class with a
 * RightTreeBuilder path and Authorization. They turn index values into VariableListForm criteria
 * and pass them to a DocumentSearch prepared by search, which then both counts and lists the
 * documents. Every ConnectToDB must be paired with CloseConnection, as query does in its finally
 * block.
 */
package com.talrarex.database;

import com.talrarex.database.authorization.RightTreeBuilder;
import com.talrarex.database.files.DocumentSearch;
import com.talrarex.database.files.ExtendedDocumentData;
import com.talrarex.database.notifications.NotificationDefTable;
import com.talrarex.database.notifications.NotificationProcActTable;
import com.talrarex.database.notifications.NotificationRecipientTable;
import com.talrarex.struts.form.VariableListForm;
import com.talrarex.util.Authorization;
import com.talrarex.util.DocumentData;
import com.talrarex.util.IndexData;
import com.valdador.pwfl.search.CountedResult;
import com.valdador.pwfl.util.SpringContext;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.sql.DataSource;

import org.apache.commons.lang3.StringUtils;
import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.springframework.jdbc.datasource.DataSourceUtils;

/**
 * JDBC access to the program's database. A connection taken inside a running transaction is the
 * transaction's own.
 */
public class DBManagement {

	/**
	 * Callers must hand the result back to CloseConnection rather than closing it themselves, so
	 * that a connection bound to a transaction stays open for the rest of that transaction.
	 */
	public static Connection ConnectToDB() {
		return DataSourceUtils.getConnection(SpringContext.getBean(DataSource.class));
	}

	public static void CloseConnection(Connection connection) {
		DataSourceUtils.releaseConnection(connection, SpringContext.getBean(DataSource.class));
	}

	public ArrayList<NotificationDefTable> getNotificationDefByProcessDefId(String processDefId) {
		return list("from NotificationDefTable where processDefId = :id order by id", processDefId, NotificationDefTable.class);
	}

	/**
	 * The id arrives as text and is parsed with Long.valueOf, so a non-numeric value throws
	 * NumberFormatException before any query runs.
	 */
	public ArrayList<NotificationRecipientTable> getNotificationRecipientByNotificationDefId(String notificationDefId) {
		return list("from NotificationRecipientTable where notificationDefId = :id order by id", Long.valueOf(notificationDefId),
				NotificationRecipientTable.class);
	}

	public ArrayList<NotificationProcActTable> getNotificationProcActByNotificationDefId(String notificationDefId) {
		return list("from NotificationProcActTable where notificationDefId = :id order by id", Long.valueOf(notificationDefId),
				NotificationProcActTable.class);
	}

	public ArrayList<DocumentTemplateTable> GetAllDocumentTemplates(String processDefId) {
		return list("from DocumentTemplateTable where processId = :id order by templateName", processDefId, DocumentTemplateTable.class);
	}

	/**
	 * Opens its own session instead of joining the current one and closes it on return, so the
	 * entities come back detached, copied into a new ArrayList; the query must use exactly the one
	 * named parameter :id.
	 */
	private static <T> ArrayList<T> list(String query, Object id, Class<T> type) {
		try (Session session = SpringContext.getBean(SessionFactory.class).openSession()) {
			return new ArrayList<>(session.createQuery(query, type).setParameter("id", id).list());
		}
	}

	/**
	 * Only the first row is used, and a name with no class gives null; the casts expect the driver
	 * to return the id as a Long.
	 */
	public DocClassTable getDocClassByName(String name) throws SQLException {
		List<Object[]> rows = query("select id, name, description from pm_doc_class where name = ?", name);
		return rows.isEmpty() ? null : new DocClassTable((Long) rows.get(0)[0], (String) rows.get(0)[1], (String) rows.get(0)[2]);
	}

	/**
	 * Both index lookups go through index(), which gives null when no row matches.
	 */
	public IndexTable getIndexByNameInDocClass(String docClassId, String name) throws SQLException {
		return index(query("select id, document_class_id, name, type from pm_doc_class_index where document_class_id = ? and name = ?",
				Long.valueOf(docClassId), name));
	}

	public static IndexTable getIndex(String id) throws SQLException {
		return index(query("select id, document_class_id, name, type from pm_doc_class_index where id = ?", Long.valueOf(id)));
	}

	/**
	 * Documents of the class whose indices hold the given values, created from sDateFrom to
	 * sDateTo. With a user name, only those the user may read; with lDocumentId other than 0, only
	 * that document. They come by document id, descending where iSortOrder is 1 (iSortColumn 0,
	 * the document id, is the one column known); all file versions where allVersions.
	 */
	public static CountedResult<DocumentData> SearchDocClassCounted(HashMap<IndexTable, String> hmIndices, String docClassId,
			String sDateFrom, String sDateTo, String sUserName, int limit, int offset, int iSortColumn, int iSortOrder,
			long lDocumentId, boolean allVersions) throws SQLException {
		// An empty user name skips the right check and searches with code 0, which finds every
		// document of the class.
		Long classId = Long.valueOf(docClassId);
		int rights = StringUtils.isEmpty(sUserName) ? 0 : Authorization.checkRight(
				RightTreeBuilder.builder().system().archive().docClasses().custom(classId).read().build(), sUserName, false, false);
		// A code of -1 means no read right: the result is an empty page with a zero count, and no
		// document query runs.
		if (rights == -1) {
			return new CountedResult<>(0L, new ArrayList<>());
		}
		List<VariableListForm> criteria = new ArrayList<>();
		// Each entry becomes an exact-match criterion with no second value and no search mode, so
		// a blank value matches every document.
		hmIndices.forEach((index, value) -> criteria.add(criterion(index.getId(), index.getIndexType(), value, null, null)));
		DocumentSearch search = search(sUserName, sDateFrom, sDateTo, limit, offset, iSortOrder, allVersions);
		search.setDocumentId(lDocumentId);
		search.addClass(classId, rights, criteria);
		// count and list use the same DocumentSearch, whose find result is kept, so the documents
		// are read from the database at most once for both.
		return new CountedResult<>(search.count(), new ArrayList<>(search.list()));
	}

	/**
	 * Documents of a document set. The first entry names the set (linkId), each other one is a
	 * value of a set index, by its id; the set's indices search the class indices joined to them,
	 * and a class with no index joined to a given value has no match. The documents' indices are
	 * the set's. docClasses, where given, limits the classes; with auth, each class the user may
	 * read as a search by class allows. Order and versions as in SearchDocClassCounted.
	 */
	public CountedResult<DocumentData> searchLinkCounted(VariableListForm[] linkIndexes, String sUserName, String sDateFrom,
			String sDateTo, int limit, int offset, int iSortColumn, int iSortOrder, ArrayList<String> docClasses,
			boolean allVersions, boolean auth) throws SQLException {
		// Maps each class to its joined indices, keyed by set index id: for example, a row (5, 40,
		// 7, ...) puts class 7's index 40 under set index 5.
		Map<Long, Map<Long, IndexTable>> joined = new HashMap<>();
		for (Object[] row : query("select c.link_index_id, i.id, i.document_class_id, i.name, i.type from pm_link_connection c"
				+ " join pm_doc_class_index i on i.id = c.document_class_index_id where c.link_id = ?",
				Long.valueOf(linkIndexes[0].getVarValue()))) {
			IndexTable index = new IndexTable((Long) row[1], (Long) row[2], (String) row[3], (String) row[4]);
			joined.computeIfAbsent(index.getDocClassId(), id -> new HashMap<>()).put((Long) row[0], index);
		}
		DocumentSearch search = search(sUserName, sDateFrom, sDateTo, limit, offset, iSortOrder, allVersions);
		// The label lets one given value with no joined index drop the whole class, not just that
		// criterion.
		classes:
		for (Map.Entry<Long, Map<Long, IndexTable>> joinedClass : joined.entrySet()) {
			Long classId = joinedClass.getKey();
			// docClasses holds ids as text, so the class id is compared through toString.
			if (docClasses != null && !docClasses.contains(classId.toString())) {
				continue;
			}
			// Without auth every class is searched with code 0, all its documents.
			int rights = auth ? Authorization.checkRight(
					RightTreeBuilder.builder().system().archive().docClasses().custom(classId).read().build(), sUserName, false, false) : 0;
			List<VariableListForm> criteria = new ArrayList<>();
			for (int i = 1; i < linkIndexes.length; i++) {
				VariableListForm value = linkIndexes[i];
				IndexTable index = joinedClass.getValue().get(Long.valueOf(value.getVarID()));
				// A value blank in both bounds is no criterion and is skipped before the join
				// check, so a missing join only drops the class for values actually given.
				if (StringUtils.isBlank(value.getVarValue()) && StringUtils.isBlank(value.getVarValue2())) {
					continue;
				}
				if (index == null) {
					continue classes;
				}
				criteria.add(criterion(index.getId(), index.getIndexType(), value.getVarValue(), value.getVarValue2(), value.getSearchMode()));
			}
			// A class the user may not read is left out of the search entirely.
			if (rights != -1) {
				search.addClass(classId, rights, criteria);
			}
		}
		List<DocumentData> documents = new ArrayList<>();
		// Swaps each document's class index values for the set's: for each set index joined to the
		// class, the value of its class index, if the document has one, is added under the set
		// index id, so class index 40 holding "A" becomes IndexData(5, "A").
		for (ExtendedDocumentData document : search.list()) {
			List<IndexData> classValues = new ArrayList<>(document.getAlIndecies());
			document.getAlIndecies().clear();
			// Every searched class came from joined, so this lookup always finds its map.
			joined.get(document.getLDocClassId()).forEach((linkIndexId, index) -> classValues.stream()
					.filter(value -> value.getId().equals(index.getId())).findFirst()
					.ifPresent(value -> document.getAlIndecies().add(new IndexData(linkIndexId, value.getValue()))));
			documents.add(document);
		}
		// The count covers every match, while the data is only the requested page.
		return new CountedResult<>(search.count(), documents);
	}

	/**
	 * Always checks rights (auth true) and drops the count.
	 */
	public List<DocumentData> SearchLink(VariableListForm[] linkIndexes, String sUserName, String sDateFrom, String sDateTo,
			int limit, int offset, int iSortColumn, int iSortOrder, ArrayList<String> docClasses, boolean allVersions)
			throws SQLException {
		return searchLinkCounted(linkIndexes, sUserName, sDateFrom, sDateTo, limit, offset, iSortColumn, iSortOrder, docClasses,
				allVersions, true).getData();
	}

	/**
	 * The search starts with code 0; each class brings its own code through addClass. The end date
	 * is inclusive, and only iSortOrder 1 gives descending order, any other value ascending.
	 */
	private static DocumentSearch search(String sUserName, String sDateFrom, String sDateTo, int limit, int offset,
			int iSortOrder, boolean allVersions) {
		DocumentSearch search = new DocumentSearch(sUserName, 0);
		search.addDates(sDateFrom, sDateTo, true);
		search.addLimitOffset(limit, offset);
		search.setDescending(iSortOrder == 1);
		if (!allVersions) {
			search.addOnlyNewestRestriction();
		}
		return search;
	}

	private static VariableListForm criterion(Long indexId, String type, String value, String value2, String searchMode) {
		VariableListForm criterion = new VariableListForm();
		criterion.setVarID(indexId.toString());
		criterion.setVarType(type);
		criterion.setVarValue(value);
		criterion.setVarValue2(value2);
		criterion.setSearchMode(searchMode);
		return criterion;
	}

	private static IndexTable index(List<Object[]> rows) {
		return rows.isEmpty() ? null : new IndexTable((Long) rows.get(0)[0], (Long) rows.get(0)[1], (String) rows.get(0)[2],
				(String) rows.get(0)[3]);
	}

	/**
	 * Binds each parameter by position with setObject and copies every column of every row, so the
	 * whole result sits in memory with the driver's Java types; the connection is released in
	 * finally even when preparing or running fails.
	 */
	public static List<Object[]> query(String sql, Object... parameters) throws SQLException {
		List<Object[]> rows = new ArrayList<>();
		Connection connection = ConnectToDB();
		try (PreparedStatement statement = connection.prepareStatement(sql)) {
			for (int i = 0; i < parameters.length; i++) {
				statement.setObject(i + 1, parameters[i]);
			}
			try (ResultSet rs = statement.executeQuery()) {
				while (rs.next()) {
					Object[] row = new Object[rs.getMetaData().getColumnCount()];
					for (int c = 0; c < row.length; c++) {
						row[c] = rs.getObject(c + 1);
					}
					rows.add(row);
				}
			}
		} finally {
			CloseConnection(connection);
		}
		return rows;
	}
}
