/*
 * Builds display-ready summaries of the e-mail notification definitions attached to a workflow
 * process definition, and renders them on a configuration page. getNotificationInfo reads each
 * definition from the database and turns its condition type, recipients and triggering activities
 * into localized text. It also resolves the condition variable against the process's data fields
 * and maps the boolean flags to yes/no labels. execute checks the session and loads the process
 * definition, by package first and then by id alone. It collects the activities with translated
 * names and the process variables, calls getNotificationInfo, and places the results in request
 * attributes before forwarding.
 */
package com.talrarex.struts.action;

import com.talrarex.database.DBManagement;
import com.talrarex.database.notifications.NotificationDefTable;
import com.talrarex.database.notifications.NotificationProcActTable;
import com.talrarex.database.notifications.NotificationRecipientTable;
import com.talrarex.i18n.I18N;
import com.talrarex.i18n.I18Nxpdl;
import com.talrarex.parser.wrapper.XpdlKey;
import com.talrarex.util.ActivityVariable;
import com.talrarex.util.NotificationInfo;
import com.talrarex.util.ProcessVariableHelper;
import com.talrarex.util.SharkFunctions;

import java.util.ArrayList;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.commons.lang3.BooleanUtils;
import org.apache.log4j.Logger;
import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.enhydra.shark.xpdl.elements.Activities;
import org.enhydra.shark.xpdl.elements.Activity;
import org.enhydra.shark.xpdl.elements.DataField;
import org.enhydra.shark.xpdl.elements.WorkflowProcess;
import org.springframework.context.i18n.LocaleContextHolder;
import org.springframework.util.StringUtils;

public class ProcessEmailNotificatonAction extends Action
{
	public static Logger log = Logger
		.getLogger(ProcessEmailNotificatonAction.class);
	/**
	 * A single instance is shared across all calls and threads; every label lookup in
	 * getNotificationInfo goes through it.
	 */
	private static I18N oMessage = new I18N();
	
	/**
	 * Passes a null package id, so activity labels come from the activity names in wp rather than
	 * from XPDL translation keys.
	 */
	public static ArrayList<NotificationInfo> getNotificationInfo(String procTypeId, WorkflowProcess wp)
	{
		return getNotificationInfo(null, procTypeId, wp);
	}
	
	/**
	 * Returns one NotificationInfo per definition found for procTypeId, in the order the database
	 * returns them. Any exception stops the loop and is logged, and the entries built so far are
	 * still returned, so callers may get a partial or empty list but never null.
	 */
	public static ArrayList<NotificationInfo> getNotificationInfo(String packageId, String procTypeId, WorkflowProcess wp)
	{ 
		log.info("****************************** ProcessEmailNotificatonAction.getNotificationInfo "
				+ "*********************************");
		
		// Uses the locale that Spring binds to the current thread rather than a request, so this
		// method does not need an HttpServletRequest.
		I18Nxpdl xpdl = new I18Nxpdl(LocaleContextHolder.getLocale());
		
		ArrayList<NotificationInfo> alNotificationInfo = new ArrayList<NotificationInfo>();
		
		try
		{
			DBManagement dbManager = new DBManagement();
			ArrayList<NotificationDefTable> alNotificationDef = dbManager
				.getNotificationDefByProcessDefId(procTypeId);
			
			if(alNotificationDef != null)
			{
				for (int i = 0; i < alNotificationDef.size(); i++)
				{
					NotificationDefTable notificationDefTable = alNotificationDef
						.get(i);
					NotificationInfo notificationInfo = new NotificationInfo();
					notificationInfo.setM_sNotificationDefId(notificationDefTable
						.getId().toString());
					// Known condition types map to message keys. An unrecognised type leaves the
					// label unset, and a null type throws here, which ends the whole list early
					// through the outer catch.
					String conditionType = notificationDefTable.getConditionType();
					if (conditionType.compareTo("create") == 0)
					{
						notificationInfo
							.setM_sNotificationDefConditionType(oMessage
								.getString("Utworzenie"));
					}
					else if (conditionType.compareTo("deadline") == 0)
					{
						notificationInfo
							.setM_sNotificationDefConditionType(oMessage
								.getString("Przekroczenie_terminu"));
					}
					else if (conditionType.compareTo("end") == 0)
					{
						notificationInfo
							.setM_sNotificationDefConditionType(oMessage
								.getString("Zakonczenie"));
					}
					else if (conditionType.compareTo("equal") == 0)
					{
						notificationInfo
							.setM_sNotificationDefConditionType(oMessage
								.getString("Zmienna_rowna"));
					}
					else if (conditionType.compareTo("greater") == 0)
					{
						notificationInfo
							.setM_sNotificationDefConditionType(oMessage
								.getString("Zmienna_wieksza"));
					}
					else if (conditionType.compareTo("greaterorequal") == 0)
					{
						notificationInfo
							.setM_sNotificationDefConditionType(oMessage
								.getString("Zmienna_wieksza_lub_rowna"));
					}
					else if (conditionType.compareTo("less") == 0)
					{
						notificationInfo
							.setM_sNotificationDefConditionType(oMessage
								.getString("Zmienna_mniejsza"));
					}
					else if (conditionType.compareTo("lessorequal") == 0)
					{
						notificationInfo
							.setM_sNotificationDefConditionType(oMessage
								.getString("Zmienna_mniejsza_lub_rowna"));
					}
					else if (conditionType.compareTo("like") == 0)
					{
						notificationInfo
							.setM_sNotificationDefConditionType(oMessage
								.getString("Zmienna_podobna"));
					}
					else if (conditionType.compareTo("notequal") == 0)
					{
						notificationInfo
							.setM_sNotificationDefConditionType(oMessage
								.getString("Zmienna_rozna"));
					}
					else if (conditionType.compareTo("start") == 0)
					{
						notificationInfo
							.setM_sNotificationDefConditionType(oMessage
								.getString("Rozpoczecie"));
					}
				
					// The definition's condition variable name is looked up among all data fields
					// of the process; the matched field's name is shown, otherwise the n_a label.
					Map allVariablesMap= wp.getAllVariables();
					DataField dataField = (DataField) allVariablesMap
						.get(notificationDefTable.getConditionVarName());    
					
					 if (dataField!=null)
					{
						notificationInfo.setM_sNotificationDefConditionVarName(dataField.getName());
					}
					else
					{
						notificationInfo
							.setM_sNotificationDefConditionVarName(oMessage.getString("n_a"));
					}
		
					notificationInfo.setM_sNotificationDefConditionVal(notificationDefTable
						.getConditionVal());
					notificationInfo.setM_sNotificationDefName(notificationDefTable
						.getName());
					notificationInfo.setM_sNotificationDefSubject(notificationDefTable
						.getSubject());
					notificationInfo.setM_sNotificationDefTemplatePath(notificationDefTable
						.getTemplatePath());
		
					// Each definition costs two further database queries, one for its recipients
					// and one for its activities.
					ArrayList<NotificationRecipientTable> alNotificationRecipient = dbManager
						.getNotificationRecipientByNotificationDefId(notificationDefTable
							.getId().toString());
					// Entries are appended as a label, an optional value, then a comma and a
					// space. The participant, allparticipants and participanthigherposition types
					// carry no value, and unknown types add nothing.
					String notificationDefRecipients = "";
		
					for (int z = 0; z < alNotificationRecipient.size(); z++)
					{
						NotificationRecipientTable notificationRecipientTable = alNotificationRecipient
							.get(z);
						String type = notificationRecipientTable.getRecipientType();
		
						if (type.compareTo("user") == 0)
						{
							notificationDefRecipients += ""
								+ oMessage.getString("Uzytkownik")
								+ ": "
								+ notificationRecipientTable.getRecipientVal()
								+ ", ";
						}
						else if (type.compareTo("userVariable") == 0)
						{
							notificationDefRecipients += ""
								+ oMessage.getString("Uzytkownik")
								+ " ("
								+ oMessage.getString("Zmienna")
								+ "): "
								+ notificationRecipientTable.getRecipientVal()
								+ ", ";
						}
						else if (type.compareTo("group") == 0)  
						{
							notificationDefRecipients += oMessage.getString("Grupa")
								+ ": "
								+ notificationRecipientTable.getRecipientVal()
								+ ", ";
						}
						else if (type.compareTo("participant") == 0)
						{
							notificationDefRecipients += oMessage
								.getString("Wykonawca") + ", ";
						}
						else if (type.compareTo("allparticipants") == 0)
						{
							notificationDefRecipients += oMessage
								.getString("Wykonawcy") + ", ";
						}
						else if (type.compareTo("position") == 0)
						{
							notificationDefRecipients += oMessage
								.getString("Stanowisko")
								+ ": "
								+ notificationRecipientTable.getRecipientVal()
								+ ", ";
						}
						else if (type.compareTo("participanthigherposition") == 0) 
						{
							notificationDefRecipients += oMessage
								.getString("Przelozony") + ", ";
						}
					}
		
					// Trimming first removes the trailing space so the last comma can be dropped;
					// e.g. user u1 and group g1 give "<user label>: u1, <group label>: g1". With
					// no recipients the text stays empty, unlike the activity list below.
					if (notificationDefRecipients.trim().endsWith(","))
					{
						notificationDefRecipients = notificationDefRecipients
							.trim()
							.substring(
								0,
								notificationDefRecipients.trim().length() - 1);
					}
		
					notificationInfo.setM_sNotificationDefRecipients(notificationDefRecipients);
		
					ArrayList<NotificationProcActTable> alNotificationProcAct = dbManager
						.getNotificationProcActByNotificationDefId(notificationDefTable
							.getId().toString());
					String notificationDefActivityDefIds = "";
		
					for (int x = 0; x < alNotificationProcAct.size(); x++)
					{
						NotificationProcActTable notificationProcActTable = alNotificationProcAct
							.get(x);
						String actDefId = notificationProcActTable.getActivityDefId();
		
						// Blank activity ids are skipped and contribute nothing to the list.
						if (!StringUtils.hasText( actDefId ) )
							continue;
							
						// With a package id, the label comes from the XPDL translation key built
						// from the package, process and activity ids. Without one, it is the
						// activity's name from wp, and ids not found in wp are skipped.
						if( packageId != null )
						{
							String i18nKey = XpdlKey.forPackage( packageId )	
									.forProcess( procTypeId )
									.forActivity( actDefId )
									.getKey();
							
							notificationDefActivityDefIds += xpdl
								.getString( i18nKey )
								+ ", ";
						}
						else
						{
							Activity activity = wp.getActivity(actDefId);
							
							if (activity != null)
							{
								notificationDefActivityDefIds += activity
									.getName() + ", ";
							}
						}

					}
		
					// The trailing comma is removed as for recipients; if nothing was collected,
					// the n_a label is used instead of an empty string.
					if (notificationDefActivityDefIds.trim().endsWith(","))
					{
						notificationDefActivityDefIds = notificationDefActivityDefIds
							.trim()
							.substring(
								0,
								notificationDefActivityDefIds.trim().length() - 1);
					}
					else if (notificationDefActivityDefIds.trim().length() <=0)
					{
						notificationDefActivityDefIds = oMessage.getString("n_a");
					}
		
					notificationInfo.setM_sNotificationDefActivityDefIds(notificationDefActivityDefIds);
					
					// BooleanUtils.isTrue treats null as false, so a flag that is missing in the
					// database is shown with the "no" label.
					String yes = oMessage.getString("Tak");
					String no = oMessage.getString("Nie");
					if(BooleanUtils.isTrue(notificationDefTable.getRecipientPerformer()))
					{
						notificationInfo.setM_sNotificationDefRecipientPerformer(yes);
					}
					else
					{
						notificationInfo.setM_sNotificationDefRecipientPerformer(no);
					}
					
					if(BooleanUtils.isTrue(notificationDefTable.getDontSendOnWeekends()))
					{
						notificationInfo.setM_sNotificationDefDontSendOnWeekends(yes);
					}
					else
					{
						notificationInfo.setM_sNotificationDefDontSendOnWeekends(no);
					}
					
					if(BooleanUtils.isTrue(notificationDefTable.getDontSendOnHolidaysAndDaysOff()))
					{
						notificationInfo.setM_sNotificationDefDontSendOnHolidaysAndDaysOff(yes);
					}
					else
					{
						notificationInfo.setM_sNotificationDefDontSendOnHolidaysAndDaysOff(no);
					}
		
					// Entries are added only once fully built, so an exception partway through a
					// definition leaves that definition out.
					alNotificationInfo.add(notificationInfo);
				}
			}
		}
		catch (Exception e)
		{
			log.error( e.getMessage(), e);
		}
		
		return alNotificationInfo;
	}

	/**
	 * Requires an existing session holding a username; otherwise it forwards to disconnect without
	 * reading any parameters.
	 */
	public ActionForward execute(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
	{
		I18Nxpdl xpdl = new I18Nxpdl(request);
		log.info("****************************** ProcessEmailNotificatonAction "
			+ "*********************************");
		
		try
		{	
			HttpSession session = request.getSession(false);
			if (session == null || session.getAttribute("username") == null)
			{
				return mapping.findForward("disconnect");
			}
			
			String procTypeId = request.getParameter("procTypeId");
			String processPackageId = request.getParameter("processPackageId");
			
			// The lookup with the package id is tried first and the id-only lookup is the
			// fallback. If both return null, wp.getActivities throws, the catch below logs it, and
			// the page is forwarded without any of its attributes.
			WorkflowProcess wp = SharkFunctions
				.getWorkflowProcessByDefId( procTypeId, processPackageId );
			
			if (wp == null)
			{
				wp = SharkFunctions
					.getWorkflowProcessByDefId(procTypeId);
			}
			
			Activities activities = wp.getActivities();
			// Each entry is a two-element array: the activity id and its translated name from the
			// request-locale XPDL bundle.
			ArrayList<String[]> alActi = new ArrayList<String[]>();
			for (int i = 0; i < activities.size(); i++)
			{
				Activity activity = activities.get(i);
				alActi.add(new String[]
				{ 
					activity.getId(), 
					xpdl.getString( 
						XpdlKey.forPackage( processPackageId )
							.forProcess( procTypeId )
							.forActivity( activity.getId() )
							.getKey()) });
			}
			
			ProcessVariableHelper processVariableHelper = new ProcessVariableHelper();
			ArrayList<ActivityVariable> alVars = processVariableHelper.getVariablesForProcess(procTypeId);
			
			ArrayList<NotificationInfo> alNotificationInfo = getNotificationInfo(processPackageId, procTypeId, wp);
			
			// All attributes are set together after every lookup has succeeded, so an earlier
			// exception leaves the page with none of them.
			request.setAttribute("alNotificationInfo", alNotificationInfo);
			request.setAttribute("procTypeId", procTypeId);
			request.setAttribute("processPackageId", processPackageId);
			request.setAttribute("activities", alActi);
			request.setAttribute("variables", alVars);
		}
		catch (Exception e)
		{
			log.error( e.getMessage(), e);
		}
		// Reached both on success and after any caught exception; only the missing-session case
		// returns a different forward.
		return mapping.findForward("showProcessEmailNotification");
	}

}
