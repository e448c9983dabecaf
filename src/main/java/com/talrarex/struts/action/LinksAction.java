/*
 * Lists the document sets a logged-in user may access, with names and descriptions translated, and
 * forwards to one of two views depending on an experimental feature. getLinks loads all sets and
 * checks each against the user's rights over one shared database connection, keeping those with a
 * check result of 0 or 1. execute calls getLinks only when the session holds a username and
 * otherwise forwards to the welcome page.
 */
package com.talrarex.struts.action;

import com.talrarex.database.DBManagement;
import com.talrarex.database.authorization.RightTreeBuilder;
import com.talrarex.util.Authorization;
import com.valdador.pwfl.archive.Link;
import com.valdador.pwfl.archive.LinkService;
import com.valdador.pwfl.experimental.Experimental;
import com.valdador.pwfl.experimental.ExperimentalFeature;
import com.valdador.pwfl.translation.configElements.TranslatedFieldType;
import com.valdador.pwfl.util.ServiceFactory;
import com.valdador.pwfl.util.SpringContext;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.log4j.Logger;
import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

@SuppressWarnings({"deprecation","rawtypes","unchecked"})
public class LinksAction extends Action {
	public static Logger log = Logger.getLogger(LinksAction.class);
	private final static Experimental experimental = SpringContext.getBean(Experimental.class);
	// Read once when the action instance is created, so that instance keeps the value it saw at
	// that time.
	final boolean isNewLinksFeatureEnabled = experimental.hasFeature(ExperimentalFeature.NEW_LINKS);

	public List<Link> getLinks(String sUserName) {
		LinkService linkService = ServiceFactory.getLinkService();
		List<Link> links = linkService.getAll();
		List<Link> alOutLinks = new ArrayList<Link>();
		// One connection serves every rights check, and the finally block closes it even when a
		// check throws.
		Connection connection = null;
		try {
			connection = DBManagement.ConnectToDB();
			if (links != null) {
				for (int i = 0; i < links.size(); i++) {
					Link link = links.get(i);
					int iRight = Authorization.CheckRight(
									RightTreeBuilder.builder()
									.system()
									.archive()
									.links()
									.custom(link.getId())
									.build()
							   ,sUserName, false, connection);
					// Unlike the check in GotoAction, this rights path has no read step, and
					// results 0 and 1 both keep the set.
					if (iRight == 0 || iRight == 1) {
						// The translated name and description overwrite the fields of the object
						// returned by getAll before it is added to the list.
						link.setName(linkService.getLinkTranslation(link.getId(), TranslatedFieldType.NAME));
						link.setDescription(linkService.getLinkTranslation(link.getId(), TranslatedFieldType.DESCRIPTION));
						alOutLinks.add(link);
					}
				}
			}
		} finally {
			DBManagement.CloseConnection(connection);
		}
		return alOutLinks;
	}

	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) {
		log.info("******************************LinksAction********************");
		HttpSession session = request.getSession(false);
		// A missing session or username skips the lookup and goes to the welcome page.
		if (session != null && session.getAttribute("username") != null) {
			String sUserName = (String) session.getAttribute("username");
			List<Link> alLinks = getLinks(sUserName);
			request.setAttribute("alLinks", alLinks);
			 return isNewLinksFeatureEnabled ? mapping.findForward("showLinks2") : mapping.findForward("showLinks");
		}
		return mapping.findForward("welcome");
	}
}
