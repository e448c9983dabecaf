/*
 * Builds the fixed tree of system rights shown on the add-system-right page and forwards to it.
 * Rows are appended in tree order, each child right after its parent. The indentation prefix and
 * the level label mark each row's depth. Four rows appear only when their system property is
 * enabled: calendar, statistics, user account and views.
 */
package com.talrarex.struts.action;

import com.talrarex.i18n.I18N;
import com.talrarex.util.MainRightsTable;
import com.valdador.pwfl.administration.configuration.DefinedSystemParameter;
import com.valdador.pwfl.administration.configuration.SystemProperties;

import java.util.ArrayList;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.log4j.Logger;
import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class AddingSystemRightsAction extends Action {

	public static Logger log = Logger.getLogger(AddingSystemRightsAction.class);
	
	public ActionForward execute(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response) {
		
		log.info("******************************AddingSystemRightsAction********************");
		
		I18N oMessage = new I18N(request);
		
		HttpSession session = request.getSession(false);

		// Without a logged-in session, the page is not built and the request goes to "disconnect".
		if( session != null && session.getAttribute("username")!= null )
		{
			ArrayList<MainRightsTable> alMainRightsList = new ArrayList<MainRightsTable>();
			// The first argument is the dotted right name, and the second is the depth label. The
			// label text is translated through I18N for the current request.
			MainRightsTable mainRight= new MainRightsTable("System",
						"level1","",oMessage.getString("System"),
						"","",oMessage.getString("System_Plus_Workflow"));
			alMainRightsList.add(mainRight);
			
			// The display prefix "|__" and the leading spaces are built into the label text
			// itself, so the page renders the indentation as given.
			mainRight= new MainRightsTable("System.Admin",
					"level2","","|__"+oMessage.getString("Administracja")+"",
					"","",oMessage.getString("Administracja"));
			alMainRightsList.add(mainRight);
			
			mainRight= new MainRightsTable("System.Archive",
					"level2","","|__"+oMessage.getString("Archiwum")+"",
					"","",oMessage.getString("Archiwum_dokumentow"));
			alMainRightsList.add(mainRight);
			
			// Rows on level3 carry four leading spaces before "|__", and they are placed under the
			// level2 row added just before them.
			mainRight= new MainRightsTable("System.Archive.DocClasses",
					"level3","","    |__"+oMessage.getString("Klasy_dokumentow")+"",
					"","",oMessage.getString("Klasy_dokumentow"));
			alMainRightsList.add(mainRight);
			
			mainRight= new MainRightsTable("System.Archive.Links",
					"level3","","    |__"+oMessage.getString("Zestawy_dokumentow")+"",
					"","",oMessage.getString("Zestawy_dokumentow"));
			alMainRightsList.add(mainRight);
			
			mainRight= new MainRightsTable("System.Workflow",
					"level2","","  |__"+oMessage.getString("Obieg_dokumentow")+"",
					"","",oMessage.getString("Obieg_dokumentow"));
			alMainRightsList.add(mainRight);
			
			mainRight= new MainRightsTable("System.Workflow.Processes.create",
					"level3","","    |__"+oMessage.getString("Tworzenie_procesow")+"",
					"","",oMessage.getString("Tworzenie_procesow"));
			alMainRightsList.add(mainRight);
			
			// Each optional right is added only when its flag is true. When the flag is false the
			// row is simply missing, and the surrounding rows keep their order.
			if( SystemProperties.getBoolean(DefinedSystemParameter.SHOW_CALENDAR_CART) )
			{
				mainRight= new MainRightsTable("System.Workflow.Calendar",
						"level3","","    |__"+oMessage.getString("Kalendarz")+"",
						"","",oMessage.getString("Kalendarz"));
				alMainRightsList.add(mainRight);
			}
			
			mainRight= new MainRightsTable("System.Workflow.Processes.view",
					"level3","","    |__"+oMessage.getString("Wyszukiwanie_procesow")+"",
					"","",oMessage.getString("Wyszukiwanie_procesow"));
			alMainRightsList.add(mainRight);
			
			if( SystemProperties.getBoolean(DefinedSystemParameter.SHOW_STATISTICS) )
			{
				mainRight= new MainRightsTable("System.Workflow.Processes.stats",
						"level3","","    |__"+oMessage.getString("Statystyki_procesow")+"",
						"","",oMessage.getString("Statystyki_procesow"));
				alMainRightsList.add(mainRight);
			}
			
			mainRight= new MainRightsTable("System.Workflow.Processes.history",
					"level3","","    |__"+oMessage.getString("History")+"",
					"","",oMessage.getString("History"));
			alMainRightsList.add(mainRight);
			
			mainRight= new MainRightsTable("System.Reports",
					"level2","","  |__"+oMessage.getString("Raporty")+"",
					"","",oMessage.getString("Raporty"));
			alMainRightsList.add(mainRight);
			
			if( SystemProperties.getBoolean(DefinedSystemParameter.OPTIONAL_USER_ACCOUNT_RIGHT) )
			{
				mainRight= new MainRightsTable("System.UserAccount",
						"level2","","  |__"+oMessage.getString("Konto_uzytkownika")+"",
						"","",oMessage.getString("Konto_uzytkownika"));
				alMainRightsList.add(mainRight);
			}
			
			// This dotted name is all lowercase, unlike the other entries, and it is passed
			// exactly as written.
			mainRight= new MainRightsTable("system.plugins",
					"level2","","  |__"+oMessage.getString("Moduly")+"",
					"","",oMessage.getString("Moduly"));
			alMainRightsList.add(mainRight);
			
			if( SystemProperties.getBoolean(DefinedSystemParameter.OPTIONAL_VIEWS_RIGHT) )
			{
				mainRight= new MainRightsTable("System.Views",
						"level2","","  |__"+oMessage.getString("Widoki")+"",
						"","",oMessage.getString("Widoki"));
				alMainRightsList.add(mainRight);
			}

			// A new list is built on each request, so property changes take effect on the next
			// page load.
			request.setAttribute("mainRights", alMainRightsList);

			return mapping.findForward("showAddingSystemRights");
		}
		else
		{
			return mapping.findForward("disconnect");
		}
	}

}
