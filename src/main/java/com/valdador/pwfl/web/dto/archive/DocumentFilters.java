/*
 * Holds the filters of an archive document query and turns them into either a page of documents or
 * a count. A caller sets exactly one of a document class id or a document set id, plus optional
 * index values keyed by index id, paging and a date range. Both resolve and resolveCount validate
 * first and then branch on which id is set. Each branch loads its target, checks the logged-in
 * user's read right, and returns an empty list or zero when the check gives -1. Otherwise it
 * builds an array of VariableListForm search entries from the index values and runs the query.
 */
package com.valdador.pwfl.web.dto.archive;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.talrarex.database.DBManagement;
import com.talrarex.database.authorization.RightTreeBuilder;
import com.talrarex.database.files.DocumentSearch;
import com.talrarex.database.files.ExtendedDocumentData;
import com.talrarex.struts.form.VariableListForm;
import com.talrarex.util.Authorization;
import com.talrarex.util.DocumentData;
import com.valdador.pwfl.archive.DocumentClass;
import com.valdador.pwfl.archive.DocumentClassIndex;
import com.valdador.pwfl.archive.DocumentClassService;
import com.valdador.pwfl.archive.FileService;
import com.valdador.pwfl.archive.Link;
import com.valdador.pwfl.archive.LinkIndex;
import com.valdador.pwfl.archive.LinkService;
import com.valdador.pwfl.i18n.MessageHelper;
import com.valdador.pwfl.search.CountedResult;
import com.valdador.pwfl.util.ServiceFactory;
import com.valdador.pwfl.util.SpringContext;
import com.valdador.pwfl.web.util.SessionUtils;

import java.sql.SQLException;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.util.Assert;

public class DocumentFilters {

	private static final Logger log = LoggerFactory.getLogger(DocumentFilters.class);

    private final DocumentClassService documentClassService = ServiceFactory.getDocumentClassService();
    private final FileService fileService = ServiceFactory.getFileService();

    
    /**
     * Accepted date patterns, tried in this order by assertDateTimeFormat. A string passes if any
     * one pattern parses all of it, so a date alone, a date with minutes and a date with seconds
     * all pass, while a 'T' separator fails all three.
     */
    DateTimeFormatter[] formatters = new DateTimeFormatter[] {
        DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm"),
        DateTimeFormatter.ofPattern("yyyy-MM-dd"),
    	DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")};
    		
	private Long documentClassId;
    private Long documentSetId;
    /**
     * Index filter values keyed by index id, read by both index preparers. A value is either a
     * single value or a LinkedHashMap with "from" and "to" keys, which becomes a range search.
     */
    private Map<Long, Object> indexes = Maps.newHashMap();
    private int start = 0;
    /**
     * The default equals the upper bound that setLimit enforces.
     */
    private int limit = 100000;
    private String fromDate;
    private String endDate;
   
    
    /**
     * Throws IllegalArgumentException, through Spring's Assert, unless exactly one of the two ids
     * is set. The dates are checked only when present, so a null bound is allowed.
     */
    public void validate() {
        Assert.isTrue(documentClassId != null || documentSetId != null, "Document class or document set must be filled.");
        Assert.isTrue(documentClassId == null || documentSetId == null, "Cannot be set both document class and document set.");
        
        if (fromDate != null) {
            assertDateTimeFormat(fromDate);
        }
        if (endDate != null) {
            assertDateTimeFormat(endDate);
        }
    }

    /**
     * Returns on the first pattern that parses. If none does, it throws with the localized message
     * followed by the list of accepted patterns.
     */
    private void assertDateTimeFormat(String dateTime) {
        for (DateTimeFormatter formatter : formatters) {
            try {
            	formatter.parse(dateTime);
            	return;
            } catch (Exception e) {
            	// Any failure, such as a DateTimeParseException, just moves on to the next
            	// pattern.
            	continue;
            }
        }
    	throw new IllegalArgumentException(MessageHelper.getMessage("Nieprawidlowy_format_daty") + " - yyyy-MM-dd/yyyy-MM-dd HH:mm/yyyy-MM-dd HH:mm:ss");
    }

    /**
     * Validation runs first, so a bad filter fails before any lookup or query. A set document
     * class id takes the class branch, and otherwise the set branch is used.
     */
    public List<DocumentDto> resolve() throws SQLException {
        validate();
        
        if (documentClassId != null) {
            return searchInDocumentClass();
        }
        else {
            return searchInLink();
        }
    }
    
    public Long resolveCount() throws SQLException {
        validate();
        
        if (documentClassId != null) {
            return countInDocumentClass();
        }
        else {
            return countInLink();
        }
    }
    
    private List<DocumentDto> searchInDocumentClass() throws SQLException {
        // The "indexes" argument asks for the class together with its index definitions, which
        // prepareIndexes and the DTO conversion both read.
        DocumentClass documentClass = documentClassService.get(documentClassId, "indexes");
        Assert.notNull(documentClass, "Document class with id [" + documentClassId + "] doesn't exists.");

        // Check user's read rights.
        String userName = SessionUtils.getLoggedUserName();
        String right = RightTreeBuilder.builder().system().archive().docClasses().custom(documentClassId).read().build();
        int rights = Authorization.checkRight(right, userName, false, false);
        // -1 from checkRight means no read right. Any other value is passed into DocumentSearch
        // below.
        if (rights == -1) {
            log.info("User [" + userName + "] has no read rights to document class: " + documentClassId);
            return new ArrayList<>();
        }

        DocumentSearch documentSearch = new DocumentSearch(userName, rights);
        documentSearch.addIndexes(prepareIndexes(documentClass));
        // Only the newest version is searched. The page comes from limit and start, and the
        // separate count query is switched off because only the list is needed.
        documentSearch.addOnlyNewestRestriction();
        documentSearch.addLimitOffset(limit, start);
        documentSearch.setQueryingDocumentsCount(false);
        documentSearch.addDates(fromDate, endDate, true);
       
        
        List<DocumentDto> documents = Lists.newArrayList();
        for (ExtendedDocumentData documentData : documentSearch.list()) {
            documents.add(DocumentDto.fromDocumentClass(documentData, documentClass.getIndexes()));
        }

        return documents;
    }
    
    /**
     * Same setup as searchInDocumentClass, except that document querying is turned off and the
     * number from count() is returned as a long.
     */
    private Long countInDocumentClass() throws SQLException {
        DocumentClass documentClass = documentClassService.get(documentClassId, "indexes");
        Assert.notNull(documentClass, "Document class with id [" + documentClassId + "] doesn't exists.");

        // Check user's read rights.
        String userName = SessionUtils.getLoggedUserName();
        String right = RightTreeBuilder.builder().system().archive().docClasses().custom(documentClassId).read().build();
        int rights = Authorization.checkRight(right, userName, false, false);
        if (rights == -1) {
            log.info("User [" + userName + "] has no read rights to document class: " + documentClassId);
            // Gives 0 rather than null when the user lacks the right, so callers always get a
            // number.
            return 0L;
        }

        DocumentSearch documentSearch = new DocumentSearch(userName, rights);
        documentSearch.addIndexes(prepareIndexes(documentClass));
        documentSearch.addOnlyNewestRestriction();
        documentSearch.addLimitOffset(limit, start);
        documentSearch.setQueryingDocuments(false);
        documentSearch.addDates(fromDate, endDate, true);

        return (long) documentSearch.count();
    }

    /**
     * Builds the search array: first a "DocClassId" entry carrying the class id, then one entry
     * per index definition in the class's own order. A definition with no filter value still gets
     * an entry, only without a value. Filter values whose id matches no definition are never
     * looked up, so they are ignored.
     */
    private VariableListForm[] prepareIndexes(DocumentClass documentClass) {
    	Long documentClassId = documentClass.getId();

        VariableListForm first = new VariableListForm();
        first.setVarName("DocClassId");
        first.setVarValue(documentClassId.toString());

        List<VariableListForm> indices = new ArrayList<>();
        indices.add(first);

        // Values are converted according to this class's index types before being formatted. The
        // raw map is left as it is.
        Map<Long, Object> convertedIndexes = fileService.convertIndexTypes(indexes, documentClassId);
        for (DocumentClassIndex index : documentClass.getIndexes()) {
            VariableListForm idxEntry =  new VariableListForm();
            idxEntry.setVarID(index.getId().toString());
            idxEntry.setVarName(index.getName());
            idxEntry.setVarShow("on");
            idxEntry.setVarType(index.getType().toString());

            Object idxValue = convertedIndexes.get(index.getId());

            if (idxValue != null) {
                // Only a LinkedHashMap counts as a range. Any other Map falls to the single-value
                // branch and is sent as its toString text.
                if (idxValue instanceof LinkedHashMap) {
                	Object value = ((LinkedHashMap<?, ?>) idxValue).get("from");
                	Object value2 = ((LinkedHashMap<?, ?>) idxValue).get("to");                	
                	// A missing "from" or "to" key gives null through formatIndex, so that bound
                	// carries no value.
                	idxEntry.setVarValue(formatIndex(value));
                	idxEntry.setVarValue2(formatIndex(value2));
                    idxEntry.setSearchMode("range");
                } else {
                	String varValue = formatIndex(idxValue);                	
                    idxEntry.setVarValue(varValue);
                }
            }
            indices.add(idxEntry);
        }
        return indices.toArray(new VariableListForm[indices.size()]);
    }

    /**
     * null stays null. A java.util.Date that is not a java.sql.Timestamp becomes yyyy-MM-dd
     * without its time. Anything else, Timestamp included, uses toString, which for a Timestamp
     * keeps time and fractional seconds.
     */
    private String formatIndex(Object idxValue) {
    	if (idxValue == null) {
    		return null;
    	}
    	String varValue = idxValue.toString();
    	if (idxValue instanceof Date && !(idxValue instanceof Timestamp)) {
        	// SimpleDateFormat is not thread-safe, so each call uses its own local instance.
        	SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    		varValue = dateFormat.format(idxValue);
    	}
		return varValue;
	}

	/**
	 * Set branch: loads the link, checks read rights under the links branch, fetches the link's
	 * index definitions, and passes the built array with the user, dates, limit and start to
	 * DBManagement.SearchLink.
	 */
	private List<DocumentDto> searchInLink() throws SQLException {
        Link link = SpringContext.getBean(LinkService.class).getLink(documentSetId);
        Assert.notNull(link, "Document set with id [" + documentSetId + "] doesn't exists.");

        // Check user's read rights.
        String userName = SessionUtils.getLoggedUserName();
        String right = RightTreeBuilder.builder().system().archive().links().custom(documentSetId).read().build();
        int rights = Authorization.checkRight(right, userName, false, false);
        // Here the rights value only gates access. It is not passed on to the search.
        if (rights == -1) {
            log.info("User [" + userName + "] has no read rights to document set: " + documentSetId);
            return new ArrayList<>();
        }

        DBManagement dbm = new DBManagement();

        List<LinkIndex> linkIndices = SpringContext.getBean(LinkService.class).getLinkIndicesForLink(documentSetId);
        List<DocumentData> docs = dbm.SearchLink(prepareLinkIndexes(linkIndices), userName,
        		fromDate, endDate, limit, start, 0, 0, null, false);

        List<DocumentDto> documents = Lists.newArrayList();
        for (DocumentData doc : docs) {
            // Each result is mapped using the same index definitions that built the search array.
            documents.add(DocumentDto.fromLink(doc, linkIndices));
        }

        return documents;
	}
	
    /**
     * The search asks for a page of 1 at offset 0 and returns getTotal(). The filter's own start
     * and limit therefore do not affect the count.
     */
    private Long countInLink() throws SQLException {
        Link link = SpringContext.getBean(LinkService.class).getLink(documentSetId);
        Assert.notNull(link, "Document set with id [" + documentSetId + "] doesn't exists.");

        // Check user's read rights.
        String userName = SessionUtils.getLoggedUserName();
        String right = RightTreeBuilder.builder().system().archive().links().custom(documentSetId).read().build();
        int rights = Authorization.checkRight(right, userName, false, false);
        if (rights == -1) {
            log.info("User [" + userName + "] has no read rights to document set: " + documentSetId);
            return 0L;
        }

        DBManagement dbm = new DBManagement();

        List<LinkIndex> linkIndices = SpringContext.getBean(LinkService.class).getLinkIndicesForLink(documentSetId);
    	CountedResult<DocumentData> documentDataCountedResult = dbm.searchLinkCounted(prepareLinkIndexes(linkIndices), userName,
    			fromDate, endDate, 1, 0,
    			0, 0, null, false, true);

    	return documentDataCountedResult.getTotal();
    }
	
    /**
     * Same shape as prepareIndexes but for a set: the first entry is "linkId" with the set id.
     * Values come straight from the indexes map with no type conversion. For example, indexes
     * {3:"x"} and definitions 3 and 4 give linkId, an entry 3 with "x", and an entry 4 with no
     * value.
     */
    private VariableListForm[] prepareLinkIndexes(List<LinkIndex> indexDefinitions) {
    	VariableListForm first = new VariableListForm();
        first.setVarName("linkId");
        first.setVarValue(documentSetId.toString());

        List<VariableListForm> idx = new ArrayList<>();
        idx.add(first);

        for (LinkIndex index : indexDefinitions) {
            VariableListForm idxEntry =  new VariableListForm();
            idxEntry.setVarID(index.getId().toString());
            // The entry name is the index id, not a display name as in the class branch.
            idxEntry.setVarName(index.getId().toString());
            idxEntry.setVarShow("on");
            idxEntry.setVarType(index.getType());

            Object idxValue = indexes.get(index.getId());

            if (idxValue != null) {
                if (idxValue instanceof LinkedHashMap) {
                	Object value = ((LinkedHashMap<?, ?>) idxValue).get("from");
                	Object value2 = ((LinkedHashMap<?, ?>) idxValue).get("to");                	
                	idxEntry.setVarValue(formatIndex(value));
                	idxEntry.setVarValue2(formatIndex(value2));
                    idxEntry.setSearchMode("range");
                } else {
                    idxEntry.setVarValue(formatIndex(idxValue));
                }
            }
            idx.add(idxEntry);
        }

        return idx.toArray(new VariableListForm[idx.size()]);
	}
	
    public void setStart(int start) {
        // Negative offsets are clamped: -5 becomes 0.
        this.start = Math.max(start, 0);
    }
    public void setLimit(int limit) {
        // The limit is clamped to 1..100000: 0 becomes 1 and 250000 becomes 100000.
        this.limit = Math.min(Math.max(1, limit), 100_000);
    }

    public Long getDocumentClassId() {
        return documentClassId;
    }

    public void setDocumentClassId(Long documentClassId) {
        this.documentClassId = documentClassId;
    }

    public Long getDocumentSetId() {
        return documentSetId;
    }

    public void setDocumentSetId(Long documentSetId) {
        this.documentSetId = documentSetId;
    }

    public Map<Long, Object> getIndexes() {
        return indexes;
    }

    public void setIndexes(Map<Long, Object> indexes) {
        this.indexes = indexes;
    }

    public int getStart() {
        return start;
    }

    public int getLimit() {
        return limit;
    }

    public String getFromDate() {
		return fromDate;
	}

	public String getEndDate() {
		return endDate;
	}

}
