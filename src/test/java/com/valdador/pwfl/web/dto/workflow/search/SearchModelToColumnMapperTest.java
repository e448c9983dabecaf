/*
 * Checks how SearchModelToColumnMapper turns a search form model, read from JSON, into result
 * columns. Hidden fields drop out, shown ones come ordered by position, and the chosen process
 * variable adds a typed column. The attached-documents extras add no column.
 */
package com.valdador.pwfl.web.dto.workflow.search;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.valdador.pwfl.TestServer;
import com.valdador.pwfl.WorkflowData;
import com.valdador.pwfl.util.SpringContext;
import com.valdador.pwfl.web.search.model.SearchFormModelDto;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.RegisterExtension;

class SearchModelToColumnMapperTest {

    @RegisterExtension
    static TestServer server = new TestServer(true);

    @Test
    void ordersTheShownColumnsAndAddsNoUnlicensedDocuments() throws Exception {
        WorkflowData.insert(server);
        // Reused for every field that should not appear as a column.
        String hidden = "{'extraValueSearchModel': {'showColumn': false}}";
        // Only activity deadline days (position 0), process state (1) and process name (2) are
        // shown; every other field uses the hidden template.
        SearchFormModelDto model = new ObjectMapper().readValue(("{'processDetailsSearchModel': {"
                + "'processDefinitionId': " + hidden + ", 'name': {'extraValueSearchModel': {'position': 2}}, 'description': " + hidden
                + ", 'initiator': " + hidden + ", 'state': {'extraValueSearchModel': {'position': 1}}, 'finishedDate': " + hidden
                + ", 'deadlineTimeDays': " + hidden + "},"
                + " 'activityDetailsSearchModel': {'name': " + hidden + ", 'state': " + hidden + ", 'performer': " + hidden
                + ", 'createdDate': " + hidden + ", 'finishedDate': " + hidden + ", 'deadlineTimeDays': {'extraValueSearchModel': {'position': 0}}"
                + ", 'deadlineName': " + hidden + "},"
                + " 'processVariablesSearchModel': {'processDefinitionId': 'invoice', 'variables': [{'id': 'amount', 'name': 'Amount'}]},"
                + " 'extrasSearchModel': {'showAttachedDocuments': {}, 'allowAttachDocuments': {}}}").replace('\'', '"'),
                SearchFormModelDto.class);

        List<AdvanceSearchResultColumnDto> columns = SpringContext.getBean(SearchModelToColumnMapper.class).map(model);
        // processCreatedData is not named in the model yet follows the positioned columns, and the
        // amount variable comes last as FLOAT.
        assertEquals(List.of("activityDeadlineTimeDays DEADLINE INTEGER", "processState NORMAL STRING", "processName NORMAL STRING",
                "processCreatedData NORMAL DATETIME", "amount NORMAL FLOAT"), columns.stream()
                .map(column -> column.getId() + " " + column.getVariableExtendedType() + " " + column.getVariableType())
                .collect(Collectors.toList()));
        // The deadline column, first by position, carries the header text shown.
        assertEquals("Days past the task deadline", columns.get(0).getColumnHeader());
    }
}
