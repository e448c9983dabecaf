/*
 * Prepares the page for attaching document templates to a running workflow activity. It loads the
 * activity through the workflow engine as the logged-in user and follows it to its process
 * manager. From that manager it resolves the process definition id, which selects the templates to
 * list. It also loads the document classes available for release, replaces each class name with
 * its translation, and forwards both lists plus the ids.
 */
package com.talrarex.struts.action;

import com.talrarex.database.DBManagement;
import com.talrarex.database.DocClassTable;
import com.valdador.pwfl.archive.DocumentClassService;
import com.valdador.pwfl.translation.configElements.TranslatedFieldType;
import com.valdador.pwfl.util.ServiceFactory;
import com.valdador.pwfl.util.SharkUtils;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.enhydra.shark.Shark;
import org.enhydra.shark.api.client.wfmodel.WfActivity;

public class AddingDocumentTemplatesAction extends Action {

	public ActionForward execute(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {

		HttpSession session = request.getSession(false);
		// Unlike some sibling actions, a missing login forwards to "welcome" here rather than
		// "disconnect".
		if( session!= null && session.getAttribute("username")!= null )
		{
			String sUserName = (String)session.getAttribute("username");

			String activityId = request.getParameter("activityId");
			String processId = request.getParameter("processId");
			//to retrieve data DBManagement object will be used
			DBManagement dbm = new DBManagement();	
			//to be able to retrieve the document templates associated with a specific process,
			//you need to know the process definition id, which in this case is retrieved from the current activity
			WfActivity currentActivity = SharkUtils.createExecutionAdministration(sUserName).getActivity(processId, activityId);
			// Templates are stored per process definition, so the chain goes activity, then
			// container process, then manager name, then definition id.
			String sProcName = currentActivity.container().manager().name();
			//getting process definition id
			String procId = Shark.getInstance().getAdminInterface().getAdminMisc().getProcessMgrProcDefId(sProcName);
			ArrayList alDocumentTemplates = dbm.GetAllDocumentTemplates(procId);			

			DocClassesAction docClassesAction = new DocClassesAction();
			// Each returned row is changed in place, so the request attribute holds translated
			// names rather than the stored ones.
			List<DocClassTable> alDocClasses = docClassesAction.GetDocClassesForRelease(request,sUserName);
			
			DocumentClassService documentClassService = ServiceFactory.getDocumentClassService();
			for (DocClassTable docClassTable : alDocClasses) {
				docClassTable.setDocClassName(documentClassService.getDocumentClassTranslation(docClassTable.getId(), TranslatedFieldType.NAME));
			}
			
			request.setAttribute("alDocClasses", alDocClasses);
			request.setAttribute("activityId", activityId);
			request.setAttribute("processId", processId);
			request.setAttribute("alDocumentTemplates", alDocumentTemplates);

			return mapping.findForward("showAddingDocumentTemplates");
		}
		else
		{
			// Exceptions from the engine or database are not caught here and propagate to the
			// Struts framework.
			return mapping.findForward("welcome");
		}

	}

}
