/*
 * Finds workflow process definitions in the XPDL packages and reads the definition ids of engine
 * process and activity instances from the shark tables through DBManagement. Each lookup gives
 * null where the package, process or row is missing.
 */
package com.talrarex.util;

import com.talrarex.database.DBManagement;

import java.sql.SQLException;
import java.util.List;

import org.enhydra.shark.xpdl.elements.Package;
import org.enhydra.shark.xpdl.elements.WorkflowProcess;

public class SharkFunctions {

	public static WorkflowProcess getWorkflowProcessByDefId(String processDefId, String packageId) {
		Package xpdl = XpdlPackageManager.getInstance().getPackage(packageId);
		return xpdl != null ? xpdl.getWorkflowProcess(processDefId) : null;
	}

	/**
	 * Without a package id, the packages are searched and the first one that defines the process
	 * id is used.
	 */
	public static WorkflowProcess getWorkflowProcessByDefId(String processDefId) {
		Package xpdl = XpdlPackageManager.getInstance().getPackageByProcessDefinitionId(processDefId);
		return xpdl != null ? xpdl.getWorkflowProcess(processDefId) : null;
	}

	/**
	 * The definition of a process instance of the engine.
	 */
	public static String getProcessDefId(String processId) throws SQLException {
		return first(DBManagement.query("select process_def_id from shark_process where id = ?", processId));
	}

	public static String getActivityDefId(String processId, String activityId) throws SQLException {
		// The activity must belong to the given process; note that the activity id is bound first,
		// matching the order of the placeholders.
		return first(DBManagement.query("select activity_def_id from shark_activity where id = ? and process_id = ?",
				activityId, processId));
	}

	/**
	 * Reads only the first column of the first row; an empty result gives null.
	 */
	private static String first(List<Object[]> rows) {
		return rows.isEmpty() ? null : (String) rows.get(0)[0];
	}
}
