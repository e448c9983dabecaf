/*
 * Walks a view's saved variables once, in list order, and writes each into the sub-models of a new
 * SearchFormModelDto. The outcome depends on order only when a name repeats.
 */
package com.valdador.pwfl.search;

import com.talrarex.database.AdvanceSearchVariableTable;
import com.valdador.pwfl.web.search.model.ActivityDetailsSearchModelDto;
import com.valdador.pwfl.web.search.model.ProcessDetailsSearchModelDto;
import com.valdador.pwfl.web.search.model.SearchFormModelDto;
import com.valdador.pwfl.web.search.model.ValueSearchModelDto;
import com.valdador.pwfl.web.search.model.VariableSearchModelDto;

import java.util.List;

import org.springframework.stereotype.Component;

/**
 * The search form of a saved view: its procDefId (or else processType) is the process definition
 * searched, its process and activity fields fill those criteria, and every other variable is a
 * process variable criterion.
 */
@Component
public class ViewVariablesToSearchModelMapper {

    public SearchFormModelDto map(List<AdvanceSearchVariableTable> variables) {
        SearchFormModelDto model = new SearchFormModelDto();
        ProcessDetailsSearchModelDto process = model.getProcessDetailsSearchModel();
        // Both sub-models and their field objects are filled in place and must be non-null, since
        // every setValue below dereferences them.
        ActivityDetailsSearchModelDto activity = model.getActivityDetailsSearchModel();
        for (AdvanceSearchVariableTable variable : variables) {
            String value = variable.getValue();
            // A switch on a String, so a null variable name throws NullPointerException.
            switch (variable.getName()) {
                case "procDefId":
                    // A null procDefId is skipped so it cannot clear a definition id already set
                    // by processType.
                    if (value != null) {
                        process.getProcessDefinitionId().setValue(value);
                        // Only procDefId also scopes the process variable criteria to this
                        // definition; processType never does.
                        model.getProcessVariablesSearchModel().setProcessDefinitionId(value);
                    }
                    break;
                case "processType":
                    // processType is only a fallback, used while no procDefId has set the id, and
                    // a later procDefId still overwrites it. For example, [processType=A,
                    // procDefId=B] and [procDefId=B, processType=A] both give B.
                    if (value != null && process.getProcessDefinitionId().getValue() == null) {
                        process.getProcessDefinitionId().setValue(value);
                    }
                    break;
                // These fields take the value as it is, null included, so when a name repeats the
                // last value wins.
                case "processName": process.getName().setValue(value); break;
                case "processDescription": process.getDescription().setValue(value); break;
                case "processInitiator": process.getInitiator().setValue(value); break;
                case "processState": process.getState().setValue(value); break;
                case "activityName": activity.getName().setValue(value); break;
                case "activityState": activity.getState().setValue(value); break;
                case "activityPerformer": activity.getPerformer().setValue(value); break;
                default:
                    // Any other name becomes a process variable criterion, with the name passed as
                    // both of the DTO's first two arguments; repeated names add separate criteria.
                    model.getProcessVariablesSearchModel().getVariables()
                            .add(new VariableSearchModelDto(variable.getName(), variable.getName(), new ValueSearchModelDto(value)));
            }
        }
        return model;
    }
}
