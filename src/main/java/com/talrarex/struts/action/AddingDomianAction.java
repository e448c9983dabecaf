/*
 * Pre-fills a new-domain form with common Active Directory/LDAP attribute names before showing the
 * add-domain page. No login check is made here.
 */
package com.talrarex.struts.action;

import com.talrarex.struts.form.DomainForm;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class AddingDomianAction extends Action {

	public ActionForward execute(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response) {
		
		// These are only defaults written into the form bean, which the page can show and let the
		// user change before saving.
		DomainForm domainForm = (DomainForm) form;
		domainForm.setUsernameMapping("sAMAccountName");
		domainForm.setFirstnameMapping("givenname");
		domainForm.setLastnameMapping("sn");
		domainForm.setEmailMapping("mail");
		domainForm.setMemberMapping("member");
		domainForm.setMemberOfMapping("memberOf");
		domainForm.setUserAttributeMapping("user");
		domainForm.setGroupAttributeMapping("group");
		domainForm.setNumberMapping("physicalDeliveryOfficeName");
		
		return mapping.findForward("showAddingDomain");
	}

}
