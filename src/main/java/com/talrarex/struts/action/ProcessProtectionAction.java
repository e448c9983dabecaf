/*
 * Builds the list of per-process-type permission entries shown on the process protections page.
 * execute checks that the session has a user, then GetUserRightList collects the view, create,
 * delete, stats and history rights for the type, first for users and then for groups. It merges
 * them into one ProcessProtection per name and passes each name to getProcessRights. That method
 * compares each type-specific flag with the general system/workflow/processes check for the same
 * name and may split the entry into an inherited (global) part and a partially overridden part.
 * The resulting list, flagged for export when the displaytag export parameter is present, is put
 * on the request before forwarding.
 */
package com.talrarex.struts.action;

import com.talrarex.database.authorization.RightTreeBuilder;
import com.talrarex.util.Authorization;
import com.talrarex.util.ProcessProtection;
import com.talrarex.util.Tools;
import com.valdador.pwfl.experimental.Experimental;
import com.valdador.pwfl.experimental.ExperimentalFeature;
import com.valdador.pwfl.util.SpringContext;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.log4j.Logger;
import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.displaytag.util.ParamEncoder;

public class ProcessProtectionAction extends Action {
	
	public static Logger log = Logger.getLogger(ProcessProtectionAction.class);

	/**
	 * Taken from the Spring context when the action is instantiated; execute uses it only to
	 * choose between the two protections views.
	 */
	private Experimental experimental = SpringContext.getBean(Experimental.class);

	/**
	 * Returns user entries followed by group entries for procTypeId, built from five type-specific
	 * ListRight lookups per section; each name is expanded by getProcessRights, so the list can
	 * hold up to two entries per name.
	 */
	public ArrayList GetUserRightList(String procTypeId) {
		
		ArrayList alProcessProtection = new ArrayList();
		
		// ##################### Process's rights for user

		HashMap hmUserViewRights = Authorization.ListRight(RightTreeBuilder.builder().system().workflow().processes().view().custom(procTypeId).build(), false);
		HashMap hmUserCreateRights = Authorization.ListRight(RightTreeBuilder.builder().system().workflow().processes().create().custom(procTypeId).build(), false);
		HashMap hmUserDeleteRights = Authorization.ListRight(RightTreeBuilder.builder().system().workflow().processes().delete().custom(procTypeId).build(), false);
		HashMap hmUserStatsRights = Authorization.ListRight(RightTreeBuilder.builder().system().workflow().processes().stats().custom(procTypeId).build(), false);
		HashMap hmUserHistRights = Authorization.ListRight(RightTreeBuilder.builder().system().workflow().processes().history().custom(procTypeId).build(), false);

		// Each AddUserToProcessRightHashMap call returns the map it built, so the result is
		// reassigned; its keys are passed on as names and its values are read as ProcessProtection
		// objects.
		HashMap hmUserRights = new HashMap();
		hmUserRights = Tools.AddUserToProcessRightHashMap(hmUserRights, hmUserViewRights, "view");
		hmUserRights = Tools.AddUserToProcessRightHashMap(hmUserRights, hmUserCreateRights, "create");
		hmUserRights = Tools.AddUserToProcessRightHashMap(hmUserRights, hmUserDeleteRights, "delete");
		hmUserRights = Tools.AddUserToProcessRightHashMap(hmUserRights, hmUserStatsRights, "stats");
		hmUserRights = Tools.AddUserToProcessRightHashMap(hmUserRights, hmUserHistRights, "history");

		// A name contributes zero, one or two entries, depending on how getProcessRights splits
		// its flags.
		for (Object username : hmUserRights.keySet()) {
			alProcessProtection.addAll(getProcessRights(procTypeId, (String) username, hmUserRights, false));
		}

		// ##################### Process's rights for group

		HashMap hmGroupViewRights = Authorization.ListRight(RightTreeBuilder.builder().system().workflow().processes().view().custom(procTypeId).build(), true);
		HashMap hmGroupCreateRights = Authorization.ListRight(RightTreeBuilder.builder().system().workflow().processes().create().custom(procTypeId).build(), true);
		HashMap hmGroupDeleteRights = Authorization.ListRight(RightTreeBuilder.builder().system().workflow().processes().delete().custom(procTypeId).build(), true);
		HashMap hmGroupStatsRights = Authorization.ListRight(RightTreeBuilder.builder().system().workflow().processes().stats().custom(procTypeId).build(), true);
		HashMap hmGroupHistRights = Authorization.ListRight(RightTreeBuilder.builder().system().workflow().processes().history().custom(procTypeId).build(), true);

		// Same merge as for users, but over the group listings (ListRight with true), so every
		// group entry comes after every user entry.
		HashMap hmGroupRights = new HashMap();
		hmGroupRights = Tools.AddUserToProcessRightHashMap(hmGroupRights, hmGroupViewRights, "view");
		hmGroupRights = Tools.AddUserToProcessRightHashMap(hmGroupRights, hmGroupCreateRights, "create");
		hmGroupRights = Tools.AddUserToProcessRightHashMap(hmGroupRights, hmGroupDeleteRights, "delete");
		hmGroupRights = Tools.AddUserToProcessRightHashMap(hmGroupRights, hmGroupStatsRights, "stats");
		hmGroupRights = Tools.AddUserToProcessRightHashMap(hmGroupRights, hmGroupHistRights, "history");

		for (Object groupname : hmGroupRights.keySet()) {
			alProcessProtection.addAll(getProcessRights(procTypeId, (String) groupname, hmGroupRights, true));
		}
		
		return alProcessProtection;
	}

	/**
	 * Splits one merged entry into at most two: the map's own object keeps the flags not
	 * overridden (global) and a new object collects the moved ones (not global); an empty list
	 * means no flag was true.
	 */
	public List<ProcessProtection> getProcessRights(String procTypeId, String sUserName, HashMap hmUserRights, Boolean isGroup) {
		List<ProcessProtection> processRights = new ArrayList<ProcessProtection>();
		
		// Pobieram po system/workflow/processes/*
		int nViewRight = Authorization.CheckRight(RightTreeBuilder.builder().system().workflow().processes().view().build(), sUserName, isGroup, !isGroup);
		int nCreateRight = Authorization.CheckRight(RightTreeBuilder.builder().system().workflow().processes().create().build(), sUserName, isGroup, !isGroup);
		int nDeleteRight = Authorization.CheckRight(RightTreeBuilder.builder().system().workflow().processes().delete().build(), sUserName, isGroup, !isGroup);
		int nStatsRight = Authorization.CheckRight(RightTreeBuilder.builder().system().workflow().processes().stats().build(), sUserName, isGroup, !isGroup);
		int nHistRight = Authorization.CheckRight(RightTreeBuilder.builder().system().workflow().processes().history().build(), sUserName, isGroup, !isGroup);

		// The name must be a key of hmUserRights, which holds because callers pass keys from its
		// keySet; this is the object stored in the map, so the setters below change the map entry
		// too.
		ProcessProtection processRight = (ProcessProtection) hmUserRights.get(sUserName);

		boolean procView = processRight.getProcViewRight();
		boolean procCreate = processRight.getProcCreateRight();
		boolean procDelete = processRight.getProcDeleteRight();
		boolean procStats = processRight.getProcStatsRight();
		boolean procHist = processRight.getProcHistRight(); 
		
		ProcessProtection partRight = null;
		
		// A flag moves when the type-specific flag is true and the general check is nonzero; e.g.
		// procView true with nViewRight 3 gives partRight view "true" and processRight view
		// "false", while nViewRight 0 leaves view on processRight.
		if (procView && nViewRight != 0) {
			partRight = new ProcessProtection(sUserName);
			partRight.setProcessView(String.valueOf(procView));
			processRight.setProcessView(String.valueOf(!procView));
		}

		if (procCreate && nCreateRight != 0) {
			// partRight is created by whichever flag moves first, so all moved flags land on one
			// object for this name.
			if(partRight == null){
				partRight = new ProcessProtection(sUserName);
			}
			partRight.setProcessCreate(String.valueOf(procCreate));
			processRight.setProcessCreate(String.valueOf(!procCreate));
		}

		if (procDelete && nDeleteRight != 0) {
			if(partRight == null){
				partRight = new ProcessProtection(sUserName);
			}
			partRight.setProcessDelete(String.valueOf(procDelete));
			processRight.setProcessDelete(String.valueOf(!procDelete));
		}

		if (procStats && nStatsRight != 0) {
			if(partRight == null){
				partRight = new ProcessProtection(sUserName);
			}
			partRight.setProcessStats(String.valueOf(procStats));
			processRight.setProcessStats(String.valueOf(!procStats));
		}

		if (procHist && nHistRight != 0) {
			if(partRight == null){
				partRight = new ProcessProtection(sUserName);
			}
			partRight.setProcessHist(String.valueOf(procHist));
			processRight.setProcessHist(String.valueOf(!procHist));
		}
		
		// wpis dziedziczący
		if(processRight.getProcViewRight() || processRight.getProcCreateRight() || processRight.getProcDeleteRight() || processRight.getProcStatsRight() || processRight.getProcHistRight()){
			// Reached only when at least one true flag was not moved; global true marks it apart
			// from the partial entry added next.
			processRight.setIsGroup(String.valueOf(isGroup));
			processRight.setProcTypeId(procTypeId);
			processRight.setGlobal(true);
			processRights.add(processRight);
		}
		// wpis częściowo nadpisany
		if(partRight != null){
			// Added after the inherited entry, so a name with both yields the global one first.
			partRight.setIsGroup(String.valueOf(isGroup));
			partRight.setProcTypeId(procTypeId);
			partRight.setGlobal(false);
			processRights.add(partRight);
		}
		
		return processRights;
	}

	@Override
	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) {

		log.info("******************************ProcessProtectionAction********************");

		// getSession(false) creates no session, so a missing session, like one without "username",
		// leads to the disconnect forward.
		HttpSession session = request.getSession(false);
		
		if (session != null && session.getAttribute("username") != null) {
			String procTypeId = request.getParameter("procTypeId");
			ArrayList alProcessProtection = GetUserRightList(procTypeId);
			boolean isExport = isExport(request);
			// Every entry gets the export flag before the list is placed on the request; without
			// the parameter the flags stay as built.
			if(isExport){
				alProcessProtection.forEach(processProtectionItem -> {
					ProcessProtection processProtection = (ProcessProtection) processProtectionItem;
					processProtection.setExport(isExport);
				});
			}
			request.setAttribute("alProcessProtection", alProcessProtection);
			request.setAttribute("procTypeId", procTypeId);
			// Both forwards get the same two request attributes; the experimental feature only
			// decides which one is used.
			return mapping.findForward(experimental.hasFeature(ExperimentalFeature.NEW_PROCESS_PROTECTIONS) ? "showProcessProtections2" : "showProcessProtections");
		} else {
			return mapping.findForward("disconnect");
		}
	}

    private static boolean isExport(HttpServletRequest request) {
        // displaytag encodes the export parameter name for the table id "group2"; only whether the
        // parameter is present matters, not its value.
        String exportType = new ParamEncoder("group2").encodeParameterName("e");
        String sVal = request.getParameter(exportType);
        if(sVal != null){
            return true;
        }else{
            return false;
        }
    }
}
