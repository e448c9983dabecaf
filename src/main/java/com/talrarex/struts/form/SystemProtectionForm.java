package com.talrarex.struts.form;

import lombok.Getter;
import lombok.Setter;

import org.apache.struts.action.ActionForm;

/**
 * A system right (systemModule) to grant to a user, or to a group where isGroup is set.
 */
@Getter
@Setter
public class SystemProtectionForm extends ActionForm {

	private Boolean isGroup = false;
	private String userName;
	private String systemModule;
}
