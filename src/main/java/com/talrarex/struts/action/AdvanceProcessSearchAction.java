package com.talrarex.struts.action;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * The process search page, showing once the result of the last process action (the session's
 * "processaction" and "message").
 */
public class AdvanceProcessSearchAction extends Action {

	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) {
		HttpSession session = request.getSession();
		for (String name : new String[] {"processaction", "message"}) {
			request.setAttribute(name, session.getAttribute(name));
			session.removeAttribute(name);
		}
		return mapping.findForward("showAdvanceProcessSearch");
	}
}
