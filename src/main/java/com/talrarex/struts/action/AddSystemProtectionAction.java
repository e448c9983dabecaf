/*
 * Handles a submitted form that grants a system-module right to a user, a group or the "*"
 * wildcard, but only when the logged-in user holds the system admin right. The grant runs inside a
 * Hibernate transaction, and document-class grants also clear per-document protections. The search
 * and dashboard caches are invalidated only after that transaction returns. Whatever the outcome,
 * the method reloads the flat right list, the optional-right flags and a message into request
 * attributes and forwards to the same list page.
 */
package com.talrarex.struts.action;

import com.talrarex.database.SessionAwareTransactionCallbackWithoutResult;
import com.talrarex.database.authorization.RightTreeBuilder;
import com.talrarex.i18n.I18N;
import com.talrarex.struts.form.SystemProtectionForm;
import com.talrarex.util.Authorization;
import com.valdador.pwfl.administration.configuration.DefinedSystemParameter;
import com.valdador.pwfl.administration.configuration.SystemProperties;
import com.valdador.pwfl.archive.DocumentProtectionService;
import com.valdador.pwfl.archive.DocumentSearchCache;
import com.valdador.pwfl.dashboard.internal.UserSystemDashboardCache;
import com.valdador.pwfl.transaction.TransactionManagerFactory;
import com.valdador.pwfl.util.SpringContext;

import java.util.ArrayList;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;
import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.enhydra.shark.Shark;
import org.enhydra.shark.api.client.wfbase.BaseException;
import org.enhydra.shark.api.client.wfservice.UserGroupAdministration;
import org.hibernate.Session;
import org.springframework.transaction.support.TransactionTemplate;

public class AddSystemProtectionAction extends Action {

	public static final Logger LOG = Logger.getLogger(AddSystemProtectionAction.class);

	/**
	 * Returns "disconnect" without a logged-in session and "welcome" when the admin check fails.
	 * Every other path, errors included, ends at "showNewSystemProtections".
	 */
	public ActionForward execute(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response) {
		String message="";
		String messageType="";
		I18N oMessage = new I18N(request);
		LOG.trace("******************** AddSystemProtectionAction ********************");
		SystemProtectionForm systemProtectionForm = (SystemProtectionForm) form;
		// Passing false means no session is created here, so an expired login reaches the
		// "disconnect" branch instead of getting an empty session.
		HttpSession session = request.getSession(false);

		if (session != null && session.getAttribute("username") != null)
		{
			String loggedUserName = (String)session.getAttribute("username");
			try 
			{
				// Any non-zero result is treated as a refusal, so only exactly 0 lets the grant
				// continue.
				int rights = Authorization.checkRight(RightTreeBuilder.builder().system().admin().build(), loggedUserName, false, false);
				if(rights != 0)
				{
					LOG.info("Nie mo\u017cna doda\u0107 uprawnie\u0144 z powodu braku uprawnie\u0144");
					return mapping.findForward("welcome");
				}

				// These are final because the anonymous transaction callback below reads them.
				final boolean bGroup = systemProtectionForm.getIsGroup();
				final String username= systemProtectionForm.getUserName();
				final String systemModule=systemProtectionForm.getSystemModule();

				if(StringUtils.isNotBlank(username))
				{
					if(StringUtils.isNotBlank(systemModule))
					{
						try 
						{
							UserGroupAdministration userGroupAdministration = Shark.getInstance().getAdminInterface().getUserGroupAdministration();

							// The name is checked against users or groups depending on the form's
							// flag. The literal "*" is accepted without any lookup. If none of the
							// three holds, nothing is granted and message and messageType stay
							// empty.
							if( (false == bGroup && userGroupAdministration.doesUserExist(username))||
								(true == bGroup && userGroupAdministration.doesGroupExist(username))||
								 username.compareTo("*") == 0)
							{
								// Adding the right and deleting protections share one transaction,
								// so an exception in either one rolls both back.
								TransactionTemplate tt = new TransactionTemplate(TransactionManagerFactory.getHibernateTransactionManager());
								tt.execute(new SessionAwareTransactionCallbackWithoutResult() {
									
									@Override
									public void doWithSession(Session session) {
										Authorization.addRight(session, systemModule, username, bGroup);
										
										// wszystkie uprawnienia do klas dokumentów oznaczane są - system.archive.docClasses.xxx
										String rightLevel = RightTreeBuilder.builder().system().archive().docClasses().build();
										// This is a substring test of the lowercased module
										// against the document-classes path. The path itself or
										// any leading part of it, such as a parent level, counts
										// as a match and triggers the deletion.
										if(rightLevel.contains( systemModule.toLowerCase() ))
										{
											DocumentProtectionService dps = SpringContext.getBean(DocumentProtectionService.class);
											dps.deleteByResource(username, bGroup);
										}
									}
								});
								// This runs after tt.execute returns, so the caches are cleared
								// only once the transaction has finished without throwing.
								SpringContext.getBean(DocumentSearchCache.class).invalidateAll();
								SpringContext.getBean(UserSystemDashboardCache.class).invalidateForResource(username, bGroup);
								
								message = oMessage.getString("Dodano_uprawnienie");
								messageType = "success";
								request.setAttribute("auditSuccess", true);
							}
						} 
						catch (BaseException be) 
						{
							// A workflow-engine failure is only logged. The page is still built,
							// with an empty message.
							LOG.error(be.getMessage(), be);
						}
					}
					else
					{
						message = oMessage.getString("Nie_podano_modulu_systemu");
						messageType = "error";

					}
				}
				else
				{
					message = oMessage.getString("Nie_podano_nazwy_uzytkownika");
					messageType = "error";
				}

				// Both the success and validation-error paths reach this point, so the list page
				// is always repopulated with current rights.
				RightsAdminAction rightsAdminAction = new RightsAdminAction();
				ArrayList alSystemProtection = rightsAdminAction.GetFlatSystemRightList();

				Boolean showViewRights = SystemProperties.getBoolean(DefinedSystemParameter.OPTIONAL_VIEWS_RIGHT);
				request.setAttribute("showViewRights", showViewRights );
				Boolean showUserAccountRights = SystemProperties.getBoolean(DefinedSystemParameter.OPTIONAL_USER_ACCOUNT_RIGHT);
				request.setAttribute("showUserAccountRights",showUserAccountRights );
				Boolean showCalendarRight = SystemProperties.getBoolean(DefinedSystemParameter.SHOW_CALENDAR_CART);
				request.setAttribute("showCalendarRight", showCalendarRight);
				Boolean showStatisticsRight = SystemProperties.getBoolean(DefinedSystemParameter.SHOW_STATISTICS);
				request.setAttribute("showStatisticsRight", showStatisticsRight);
				request.setAttribute("messageType", messageType);
				request.setAttribute("message", message);
				request.setAttribute("showMessage", true);
				request.setAttribute("alSystemProtection", alSystemProtection);
				// The request parameter is echoed back as-is, and it is null when absent.
				request.setAttribute("continueAdd", request.getParameter("continueAdd"));

			} 
			catch (Exception e) 
			{
				// Any other exception skips the remaining attribute setup but still forwards to
				// the list page.
				LOG.error(e.getMessage(), e);
			}

			return mapping.findForward("showNewSystemProtections");
		}
		else
		{
			return mapping.findForward("disconnect");
		}
	}

}
