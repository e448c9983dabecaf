/*
 * Holds the four parts of the search form; each starts as a new empty object rather than null, so
 * nested fields can be read or bound before anything is set.
 */
package com.valdador.pwfl.web.search.model;

import lombok.Getter;
import lombok.Setter;

/**
 * The advanced process search form: its criteria and result columns.
 */
@Getter
@Setter
public class SearchFormModelDto {

    private ProcessDetailsSearchModelDto processDetailsSearchModel = new ProcessDetailsSearchModelDto();
    private ActivityDetailsSearchModelDto activityDetailsSearchModel = new ActivityDetailsSearchModelDto();
    private ProcessVariablesSearchModelDto processVariablesSearchModel = new ProcessVariablesSearchModelDto();
    private ExtrasSearchModelDto extrasSearchModel = new ExtrasSearchModelDto();
}
