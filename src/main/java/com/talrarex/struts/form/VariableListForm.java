package com.talrarex.struts.form;

import lombok.Getter;
import lombok.Setter;

import org.apache.struts.action.ActionForm;

/**
 * One search criterion: the index (varID, varName, varType) and its value, or with searchMode
 * "range" the bounds varValue and varValue2; varShow "on" shows the index in the results.
 */
@Getter
@Setter
public class VariableListForm extends ActionForm {

	private String varID;
	private String varName;
	private String varType;
	private String varValue;
	private String varValue2;
	private String varShow;
	private String searchMode;
}
