package com.valdador.pwfl.web.controller.api.workflow.search.cache;

import lombok.Value;

/**
 * A process search result: the process and its activity.
 */
@Value
public class SearchResultMeta {

    String processId;
    String activityId;
}
