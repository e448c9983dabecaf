/*
 * Passes the process-type and activity ids from the request through to the page for adding an
 * activity email notification, for logged-in users only.
 */
package com.talrarex.struts.action;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.log4j.Logger;
import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class AddingNewActivityEmailNotificatonAction extends Action {
	
	public static Logger log = Logger.getLogger(AddingNewActivityEmailNotificatonAction.class);
	
	public ActionForward execute(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response) {
		
		log.info("******************************AddingNewProcessEmialNotificatonAction********************");
		
		HttpSession session = request.getSession(false);

		// Both parameters are copied without validation, so a missing one becomes a null
		// attribute.
		if( session != null && session.getAttribute("username")!= null )
		{
			String procTypeId = request.getParameter("procTypeId");
			String activityId = request.getParameter("activityId");
			request.setAttribute("procTypeId", procTypeId);
			request.setAttribute("activityId", activityId);

			return mapping.findForward("showAddingNewActivityEmailNotificaton");
		}
		else
		{
			// A request without a session or username forwards to "welcome".
			return mapping.findForward("welcome");
		}
	}

}
