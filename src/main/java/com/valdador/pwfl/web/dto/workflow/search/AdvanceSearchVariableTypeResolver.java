package com.valdador.pwfl.web.dto.workflow.search;

import com.talrarex.util.SharkFunctions;
import com.valdador.pwfl.core.type.Type;
import com.valdador.pwfl.core.type.Types;
import com.valdador.pwfl.search.results.AdvanceSearchVariableType;

import java.util.Optional;

import org.enhydra.shark.xpdl.elements.DataField;
import org.enhydra.shark.xpdl.elements.WorkflowProcess;
import org.springframework.stereotype.Component;

/**
 * The kinds of the process variables, from the process definition in its package.
 */
@Component
public class AdvanceSearchVariableTypeResolver {

    /**
     * A variable's own values are plain ones.
     */
    public AdvanceSearchVariableType resolveVariableExtendedType(String processDefId, String variableId) {
        return AdvanceSearchVariableType.NORMAL;
    }

    /**
     * Whether the variable holds a list of values.
     */
    public boolean isTableVariable(String processDefId, String variableId) {
        return field(processDefId, variableId).map(DataField::isArray).orElse(false);
    }

    /**
     * The type of the variable's values; STRING for a type the search does not tell apart.
     */
    public Type<?> resolveVariableType(String processDefId, String variableId) {
        String basicType = field(processDefId, variableId).map(DataField::getBasicType).orElse("STRING");
        switch (basicType) {
            case "INTEGER": return Types.INTEGER;
            case "FLOAT": return Types.FLOAT;
            case "BOOLEAN": return Types.BOOLEAN;
            case "DATETIME": return Types.DATETIME;
            default: return Types.STRING;
        }
    }

    private static Optional<DataField> field(String processDefId, String variableId) {
        WorkflowProcess process = SharkFunctions.getWorkflowProcessByDefId(processDefId);
        return Optional.ofNullable(process != null ? process.getAllVariables().get(variableId) : null);
    }
}
