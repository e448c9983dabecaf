/*
 * Logs a user out by invalidating the session, then either redirects to the manual-logout URL of
 * the session's SSO provider or forwards to "logManual". Username and provider are read before
 * invalidation, because the session's attributes cannot be read after it.
 */
package com.talrarex.struts.action;

import com.valdador.pwfl.security.Authenticator;
import com.valdador.pwfl.security.AuthenticatorRegistry;
import com.valdador.pwfl.security.RedirectEvent;
import com.valdador.pwfl.util.SpringContext;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;
import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class LogoutAction extends Action {

	private static Logger log = Logger.getLogger(LogoutAction.class);

	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		log.info("******************************LogoutAction********************");
		HttpSession session = request.getSession(false);
		String username = (String) session.getAttribute("username");
		log.info("Wylogowywanie uzytkownika: " + username);
		String ssoProvider = (String) session.getAttribute("ssoProvider");
		session.setAttribute("isManualLogout", true);
		session.invalidate();
		log.info("Wylogowywanie użytkownika " + username + " przebieglo poprawnie");
		// Set on the request, so it survives the session invalidation above.
		request.setAttribute("auditSuccess", true);
		// A blank provider or the "plusworkflow" provider skips the SSO redirect and goes to
		// "logManual".
		if (StringUtils.isNotBlank(ssoProvider) && !ssoProvider.equals("plusworkflow")) {
			AuthenticatorRegistry authenticatorRegistry = SpringContext.getBean(AuthenticatorRegistry.class);
			Authenticator authenticator = authenticatorRegistry.getAuthenticator(ssoProvider);
			String manualLogOutUrl = authenticator.getRedirections().get(RedirectEvent.MANUAL_LOGOUT);
			if (StringUtils.isNotBlank(manualLogOutUrl)) {
				// The provider's URL is appended to the context path, so it is treated as a path
				// inside this application.
				response.sendRedirect(request.getContextPath() + manualLogOutUrl);
				return mapping.findForward("");
			}
		}

		return mapping.findForward("logManual");
	}
}
