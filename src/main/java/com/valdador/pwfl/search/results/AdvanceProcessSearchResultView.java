package com.valdador.pwfl.search.results;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.common.collect.ImmutableMap;
import com.talrarex.database.DBManagement;
import com.valdador.pwfl.audit.builder.ManualAuditBuilder;
import com.valdador.pwfl.audit.util.AuditTypes;
import com.valdador.pwfl.util.SpringContext;
import com.valdador.pwfl.web.controller.api.workflow.search.cache.SearchResultMeta;
import com.valdador.pwfl.web.controller.api.workflow.search.cache.SearchResultMetaCache;
import com.valdador.pwfl.web.dto.workflow.search.AdvanceSearchResultColumnDto;
import com.valdador.pwfl.web.dto.workflow.search.SearchModelToColumnMapper;
import com.valdador.pwfl.web.search.model.ActivityDetailsSearchModelDto;
import com.valdador.pwfl.web.search.model.ProcessDetailsSearchModelDto;
import com.valdador.pwfl.web.search.model.SearchFormModelDto;
import com.valdador.pwfl.web.util.SessionUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import lombok.Getter;
import org.apache.commons.lang3.StringUtils;

/**
 * The result view of the advanced process search (processSearchResult.jsp): it runs the search of
 * the form model that the action hands on over the engine's processes and activities, caches what
 * it found under the search id and writes the audit entry that the action leaves to it. The engine
 * keeps no variable values of a process instance, so criteria on process variables are not applied.
 */
public class AdvanceProcessSearchResultView {

    private static final String[] COLUMNS = {"processType", "processName", "processState", "activityName", "activityState", "activityPerformer"};

    /**
     * Looked up for each page, which makes the view anew, so a restarted program's context answers.
     */
    private final SearchModelToColumnMapper searchModelToColumnMapper = SpringContext.getBean(SearchModelToColumnMapper.class);
    private final SearchResultMetaCache searchResultMetaCache = SpringContext.getBean(SearchResultMetaCache.class);

    @Getter
    private List<AdvanceSearchResultColumnDto> columns;

    /**
     * @return the rows found, each the values of the columns by their id
     */
    public Collection<Map<String, Object>> search(HttpServletRequest request) throws Exception {
        SearchFormModelDto model = new ObjectMapper().readValue(
                Base64.getDecoder().decode((String) request.getAttribute("encodedSearchFormModel")), SearchFormModelDto.class);
        columns = searchModelToColumnMapper.map(model);
        Map<SearchResultMeta, Map<String, Object>> found = find(model);
        searchResultMetaCache.cache((String) request.getAttribute("searchId"), new HashSet<>(found.keySet()));
        Object viewId = request.getAttribute("viewId");
        ManualAuditBuilder.getInstance()
                .type(viewId != null ? AuditTypes.AUDIT_RUN_VIEW : AuditTypes.AUDIT_SEARCH_PROCESSES_OR_ACTIVITIES)
                .params(viewId != null ? ImmutableMap.of("viewId", viewId) : Collections.emptyMap())
                .started(new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ").parse((String) request.getAttribute("auditStartDate")))
                .username(SessionUtils.getLoggedUserNameOrUnknown())
                .success(true)
                .build()
                .log();
        return found.values();
    }

    /**
     * A row for each activity of a matching process (one with none for a process without any);
     * names match where they hold the searched text whatever its case, the rest where equal.
     */
    private static Map<SearchResultMeta, Map<String, Object>> find(SearchFormModelDto model) throws Exception {
        ProcessDetailsSearchModelDto process = model.getProcessDetailsSearchModel();
        ActivityDetailsSearchModelDto activity = model.getActivityDetailsSearchModel();
        StringBuilder sql = new StringBuilder("select p.id, a.id, p.process_def_id, p.name, p.state, a.name, a.state, s.user_name"
                + " from shark_process p left join shark_activity a on a.process_id = p.id"
                + " left join shark_assignment s on s.activity_id = a.id where 1 = 1");
        List<Object> parameters = new ArrayList<>();
        String definitions = process.getProcessDefinitionId().getValue();
        if (StringUtils.isNotBlank(definitions)) {
            List<String> ids = List.of(StringUtils.stripAll(definitions.split(";")));
            sql.append(" and p.process_def_id in (").append(StringUtils.repeat("?", ", ", ids.size())).append(")");
            parameters.addAll(ids);
        }
        criterion(sql, parameters, "lower(p.name) like '%' || lower(?) || '%'", process.getName().getValue());
        criterion(sql, parameters, "p.state = ?", process.getState().getValue());
        criterion(sql, parameters, "lower(a.name) like '%' || lower(?) || '%'", activity.getName().getValue());
        criterion(sql, parameters, "a.state = ?", activity.getState().getValue());
        Map<SearchResultMeta, Map<String, Object>> found = new LinkedHashMap<>();
        for (Object[] row : DBManagement.query(sql.append(" order by p.id, a.id, s.user_name").toString(), parameters.toArray())) {
            SearchResultMeta meta = new SearchResultMeta((String) row[0], (String) row[1]);
            if (found.containsKey(meta)) {
                found.get(meta).merge("activityPerformer", row[7], (first, next) -> first + ", " + next);
                continue;
            }
            Map<String, Object> values = new HashMap<>();
            for (int i = 0; i < COLUMNS.length; i++) {
                values.put(COLUMNS[i], row[i + 2]);
            }
            found.put(meta, values);
        }
        return found;
    }

    private static void criterion(StringBuilder sql, List<Object> parameters, String condition, String value) {
        if (StringUtils.isNotBlank(value)) {
            sql.append(" and ").append(condition);
            parameters.add(value);
        }
    }
}
