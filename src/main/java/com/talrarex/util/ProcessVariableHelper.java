package com.talrarex.util;

import java.util.ArrayList;

import org.enhydra.shark.xpdl.elements.WorkflowProcess;

public class ProcessVariableHelper {

	/**
	 * The variables of the process definition in its package; none for an unknown process.
	 */
	public ArrayList<ActivityVariable> getVariablesForProcess(String processDefId) {
		ArrayList<ActivityVariable> variables = new ArrayList<>();
		WorkflowProcess process = SharkFunctions.getWorkflowProcessByDefId(processDefId);
		if (process != null) {
			process.getAllVariables().forEach((id, field) -> variables.add(new ActivityVariable(id, field.getName())));
		}
		return variables;
	}
}
