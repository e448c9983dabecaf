/*
 * Resumes a suspended workflow activity and then shows the advanced process search page. execute
 * requires a logged-in user whose "system" right check returns 0, loads the activity from the
 * Shark engine, resolves translated process and activity names for messages, and resumes it only
 * when its state is suspended. A successful resume stores a success message, reindexes the
 * activity and attaches an audit record to the request; an exception stores an error message
 * instead. Both outcomes, and the not-suspended case, finish by delegating to
 * AdvanceProcessSearchAction.
 */
package com.talrarex.struts.action;

import com.talrarex.i18n.I18N;
import com.talrarex.i18n.I18Nxpdl;
import com.talrarex.parser.wrapper.XpdlKey;
import com.talrarex.util.Authorization;
import com.talrarex.util.SharkFunctions;
import com.talrarex.util.Tools;
import com.talrarex.util.XpdlPackageManager;
import com.valdador.pwfl.audit.builder.AuditBuilder;
import com.valdador.pwfl.audit.util.AuditTypes;
import com.valdador.pwfl.util.SharkUtils;
import com.valdador.pwfl.workflow.activity.indexer.ActivityIndexingWrapper;

import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.log4j.Logger;
import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.enhydra.shark.api.client.wfmodel.WfActivity;

public class ResumeActivityAction extends Action {

	public static Logger log = Logger.getLogger(ResumeActivityAction.class);

	@Override
	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) {

		log.info("******************************ResumeActivityAction********************");
		
		HttpSession session = request.getSession(false);
		I18N oMessage = new I18N(request); 
		// Both names start empty so the catch block can build its message even when the failure
		// happens before they are resolved.
		String sProcessName = "";
		String sActivityName = "";

		try {
			if(session != null && session.getAttribute("username") != null ){
				String sUserName = (String) session.getAttribute("username");
				// Only a result of 0 lets the resume go ahead; any other value logs and returns to
				// welcome without running the search.
				int rights = Authorization.checkRight("system", sUserName, false, false);

				if(rights == 0) {
					String processId = request.getParameter("ProcessId"); 
					String activityId = request.getParameter("ActivityId");
					WfActivity wfActivity = SharkUtils.getExecutionAdministration().getActivity(processId, activityId);
					// The container of the activity is its process; its engine name is later
					// swapped for the translated one.
					sProcessName = wfActivity.container().name();
					I18Nxpdl xpdl = new I18Nxpdl(request); 
	
					String procDefId = SharkFunctions.getProcessDefId(processId);
					String activityDefId = SharkFunctions.getActivityDefId(processId, activityId);
					String sRealProcessName = Tools.getProcessName(xpdl,sProcessName,procDefId);
					
					// The package id is needed because XPDL translation keys are scoped package,
					// then process, then activity.
					String packageId = XpdlPackageManager.getInstance().getPackageIdByProcessDefinitionId(procDefId);
					sActivityName = xpdl.getString(XpdlKey.forPackage(packageId).forProcess(procDefId).forActivity(activityDefId).getKey());
					
					log.info("Resuming activity:" + sActivityName + " in process:" + sRealProcessName );
					// Only a suspended activity is resumed; any other state just logs and falls
					// through to the search page with no session message set.
					if(wfActivity.state().startsWith("open.not_running.suspended")){
						
						log.info("Resuming activity.");
						wfActivity.resume();
						
						session.setAttribute("processaction","success");
						session.setAttribute("message", ""+oMessage.getString("Zadanie")+" "+sActivityName+" "+oMessage.getString("z_procesu")+" "+sRealProcessName+" "+oMessage.getString("zostalo_przywrocone")+""); 
						
						Map<String, Object> params = new HashMap<String, Object>();
						params.put("ProcessId", processId);
						params.put("ActivityId", activityId);
						
						// The index is refreshed synchronously, so the search run at the end
						// already sees the resumed state.
						ActivityIndexingWrapper.get().indexSync(processId, activityId, true);
						request.setAttribute("audit", AuditBuilder.getInstance().type(AuditTypes.AUDIT_RESUME_ACTIVITY).success(true).params(params).build());
						
					}else{
						log.info("Nie mo\u017cna przywrocic zadania kt\u00f3re nie jest zawieszone.");
					}
				}else{
					log.info("Nie mo\u017cna przywrocic zadania z powodu braku uprawnie\u0144");
					return mapping.findForward("welcome");
				}
			}else{
				return mapping.findForward("welcome");
			}
		} catch (Exception e) {
			
			// Any exception, from the rights check, the Shark lookups or the resume, is reported
			// through the same session attributes as success, with "error" instead of "success".
			log.warn("Exception:"+e.getLocalizedMessage());
			session.setAttribute("processaction","error");
			session.setAttribute("message",""+oMessage.getString("Blad_przywracania_zadania")+" "+sActivityName+". "+oMessage.getString("Przyczyna")+": "+e.getLocalizedMessage()+"");
		}
		
		// Every path that does not return early runs the advanced process search with the same
		// mapping and request, so its forward becomes this action's response.
		AdvanceProcessSearchAction advanceProcessSearchAction = new AdvanceProcessSearchAction();
		return advanceProcessSearchAction.execute(mapping,form,request,response);
	}
}
