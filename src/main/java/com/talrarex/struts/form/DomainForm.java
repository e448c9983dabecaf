/*
 * Carries, for each user or group property, the directory attribute name it is read from; Lombok
 * generates the getters and setters that Struts fills.
 */
package com.talrarex.struts.form;

import lombok.Getter;
import lombok.Setter;

import org.apache.struts.action.ActionForm;

/**
 * The directory attribute names of a domain's users and groups.
 */
@Getter
@Setter
public class DomainForm extends ActionForm {

	private String usernameMapping;
	private String firstnameMapping;
	private String lastnameMapping;
	private String emailMapping;
	private String memberMapping;
	private String memberOfMapping;
	private String userAttributeMapping;
	private String groupAttributeMapping;
	private String numberMapping;
}
