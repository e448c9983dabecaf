/*
 * Runs the advanced process search as post, redirect, then get. A POST stores the encoded search
 * form model in a per-session cache under searchId and redirects to a GET with that id. The GET
 * reads the model back and forwards to the result view. If either step lacks valid criteria, a
 * failed audit entry for the search is logged and the error page is shown.
 */
package com.talrarex.struts.action;

import com.valdador.pwfl.audit.builder.ManualAuditBuilder;
import com.valdador.pwfl.audit.util.AuditTypes;
import com.valdador.pwfl.i18n.MessageHelper;
import com.valdador.pwfl.util.SpringContext;
import com.valdador.pwfl.web.support.form.cache.SearchFormCache;
import com.valdador.pwfl.web.util.SessionUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.TimeZone;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.StringUtils;
import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class NewAdvanceProcessSearchAction extends Action {

    /**
     * A single cache bean is shared by all requests, and getCache returns the map tied to the
     * given session.
     */
    private static final SearchFormCache searchFormCache = SpringContext.getBean(SearchFormCache.class);

    @Override
    public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) {
        request.setAttribute("activeTab", "SearchForm.do");
        Date auditStartDate = new Date();
        ManualAuditBuilder manualAuditBuilder = ManualAuditBuilder.getInstance()
                .type(AuditTypes.AUDIT_SEARCH_PROCESSES_OR_ACTIVITIES)
                .started(auditStartDate)
                .username(SessionUtils.getLoggedUserNameOrUnknown());
        Map<String, String> sessionCache = searchFormCache.getCache(request.getSession(false));
        String searchId = request.getParameter("searchId");
        // The query string is appended only when present, so the URL passed to the view reproduces
        // the current request.
        String redirectUrl = request.getRequestURL() + (request.getQueryString() != null ? "?" + request.getQueryString() : "");
        request.setAttribute("redirectUrl", redirectUrl);
        if (request.getMethod().equals("POST")) {
            String encodedSearchFormModel = request.getParameter("searchFormModel");
            boolean isSearchFormPresent = StringUtils.isNotBlank(encodedSearchFormModel);
            // A POST is accepted when searchId is non-blank and the id is either already cached or
            // arrives with a non-blank model.
            if (!StringUtils.isBlank(searchId) && (sessionCache.containsKey(searchId) || isSearchFormPresent)) {
                // An existing entry is never overwritten, so posting the same searchId again keeps
                // the first model.
                if (!sessionCache.containsKey(searchId)) {
                    sessionCache.put(searchId, encodedSearchFormModel);
                }
                // The redirect flag makes the client issue a GET, which is handled by the else
                // branch below.
                return new ActionForward("NewAdvanceProcessSearch.do?searchId=" + searchId, true);
            } else {
                request.setAttribute("message", MessageHelper.getMessage("Niepoprawne_kryteria_wyszukiwania"));
                logAuditFail(manualAuditBuilder);
                return mapping.findForward("showErrorMessage");
            }
        } else {
            if (!StringUtils.isBlank(searchId) && sessionCache.containsKey(searchId)) {
                request.setAttribute("searchId", searchId);
                request.setAttribute("encodedSearchFormModel", sessionCache.get(searchId));
                // Only this successful path passes the audit start time to the view, and no
                // success entry is logged here.
                request.setAttribute("auditStartDate", getFormattedDate(auditStartDate));
                return mapping.findForward("showResult");
            } else {
                request.setAttribute("message", MessageHelper.getMessage("Niepoprawne_kryteria_wyszukiwania"));
                logAuditFail(manualAuditBuilder);
                return mapping.findForward("showErrorMessage");
            }
        }
    }

    private void logAuditFail(ManualAuditBuilder manualAuditBuilder) {
        manualAuditBuilder.success(false)
                .build()
                .log();
    }

    private String getFormattedDate(Date date) {
        // The pattern gives millisecond precision and a numeric zone offset such as +0100.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ");
        // The date is formatted in the JVM's default time zone.
        dateFormat.setTimeZone(TimeZone.getDefault());
        return dateFormat.format(date);
    }

}
