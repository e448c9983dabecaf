/*
 * Lists the variables of a process definition for search: the definition is looked up in the
 * engine's loaded packages, and each variable's type comes from the advanced-search type resolver,
 * kept as the name of the resolved value.
 */
package com.valdador.pwfl.workflow.process;

import com.talrarex.util.SharkFunctions;
import com.valdador.pwfl.web.dto.workflow.search.AdvanceSearchVariableTypeResolver;

import java.util.List;
import java.util.stream.Collectors;

import lombok.AllArgsConstructor;

import org.enhydra.shark.xpdl.elements.WorkflowProcess;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
@AllArgsConstructor(onConstructor = @__(@Autowired))
public class ProcessService {

    private final AdvanceSearchVariableTypeResolver typeResolver;

    /**
     * The variables of the process definition in its package, with their types.
     */
    public List<ProcessIndex> getProcessIndexes(String processDefId) {
        WorkflowProcess process = SharkFunctions.getWorkflowProcessByDefId(processDefId);
        // Makes one resolver call per variable; the list follows the iteration order of the
        // variables map's values.
        return process.getAllVariables().values().stream()
                .map(field -> new ProcessIndex(field.getId(), field.getName(), typeResolver.resolveVariableType(processDefId, field.getId()).name()))
                .collect(Collectors.toList());
    }
}
