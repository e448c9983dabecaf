/*
 * Handles a request to open a saved search view. It takes viewId and searchId from injected
 * properties or request parameters. On the first request for a searchId in the session, it loads
 * the view's search variables, maps them to a form model, serializes it to JSON and stores it
 * Base64-encoded in the per-session form cache. It then exposes the cached model, both ids, the
 * current URL and the formatted start time as request attributes, and forwards to the result page.
 * Each failure sets a message attribute, logs a failed audit entry and forwards to
 * showErrorMessage.
 */
package com.talrarex.struts.action;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.common.collect.ImmutableMap;
import com.talrarex.database.AdvanceSearchVariableTable;
import com.valdador.pwfl.audit.builder.ManualAuditBuilder;
import com.valdador.pwfl.audit.util.AuditTypes;
import com.valdador.pwfl.i18n.MessageHelper;
import com.valdador.pwfl.search.AdvanceProcessSearchDBHelper;
import com.valdador.pwfl.search.ViewVariablesToSearchModelMapper;
import com.valdador.pwfl.util.SpringContext;
import com.valdador.pwfl.view.exception.ViewDoesNotExistException;
import com.valdador.pwfl.web.search.model.SearchFormModelDto;
import com.valdador.pwfl.web.support.form.cache.SearchFormCache;
import com.valdador.pwfl.web.util.SessionUtils;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.StringUtils;
import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class NewAdvanceProcessSearchViewAction extends Action {
    private static final Logger log = LoggerFactory.getLogger(NewAdvanceProcessSearchViewAction.class);
    /**
     * These beans are resolved from the Spring context once, when the class is initialized, so the
     * context must already be running before this action class is first loaded.
     */
    private static final SearchFormCache searchFormCache = SpringContext.getBean(SearchFormCache.class);
    private static final AdvanceProcessSearchDBHelper advanceProcessSearchDBHelper = SpringContext.getBean(AdvanceProcessSearchDBHelper.class);
    private static final ViewVariablesToSearchModelMapper viewVariablesToSearchModelMapper = SpringContext.getBean(ViewVariablesToSearchModelMapper.class);

    /**
     * When set through the setters, these three values take precedence over the request parameters
     * (or the default forward) on every call to execute for this instance.
     */
    private String viewId;
    private String searchId;
    private String forwardName;

    public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) {
        Date auditStartDate = new Date();
        ManualAuditBuilder manualAuditBuilder = ManualAuditBuilder.getInstance()
                .type(AuditTypes.AUDIT_RUN_VIEW)
                .started(auditStartDate)
                .username(SessionUtils.getLoggedUserNameOrUnknown());

        request.setAttribute("activeTab", "WorkflowViews.do");
        String viewId = this.viewId != null ? this.viewId : request.getParameter("viewId");
        String searchId = this.searchId != null ? this.searchId : request.getParameter("searchId");

        // defaultString turns a missing viewId into an empty string, which matters because Guava's
        // ImmutableMap.of rejects null values with an exception.
        manualAuditBuilder.params(ImmutableMap.of("viewId", StringUtils.defaultString(viewId)));
        // Both ids are required; a blank searchId or viewId ends the request here, before any
        // session or database access.
        if (StringUtils.isBlank(searchId) || StringUtils.isBlank(viewId)) {
            request.setAttribute("message", MessageHelper.getMessage("Niepoprawne_kryteria_wyszukiwania"));
            logAuditFail(manualAuditBuilder);
            return mapping.findForward("showErrorMessage");
        }

        log.info("Wyszukiwanie widoku o id: " + viewId);
        try {
            Map<String, String> sessionCache = searchFormCache.getCache(request.getSession(false));
            // The model is built only on the first request for this searchId in the session. Later
            // requests reuse the cached string. The attributes set below read this same map after
            // caching, so they depend on getCache returning the map that cacheSearchForm writes into.
            if (!sessionCache.containsKey(searchId)) {
                // A non-numeric viewId makes Long.valueOf throw NumberFormatException, which lands
                // in the generic catch below and yields the Nieoczekiwany_blad message.
                List<AdvanceSearchVariableTable> searchVariablesForView = advanceProcessSearchDBHelper.getSearchVariablesForView(Long.valueOf(viewId));
                SearchFormModelDto searchFormModel = viewVariablesToSearchModelMapper.map(searchVariablesForView);
                ObjectMapper mapper = new ObjectMapper();
                // The model becomes JSON, then UTF-8 bytes, then standard Base64, so the cached
                // value is a plain ASCII string; for example, an empty JSON object {} is stored as
                // e30=.
                String encodedSearchFormModel = Base64.getEncoder().encodeToString(mapper.writeValueAsString(searchFormModel).getBytes(StandardCharsets.UTF_8));

                searchFormCache.cacheSearchForm(request.getSession(false), searchId, encodedSearchFormModel);
            }

            // Rebuilds the full address of this request and appends the query string only when one
            // exists, e.g. .../x.do with viewId=5&searchId=s1 gives .../x.do?viewId=5&searchId=s1.
            String redirectUrl = request.getRequestURL() + (request.getQueryString() != null ? "?" + request.getQueryString() : "");
            request.setAttribute("redirectUrl", redirectUrl);
            request.setAttribute("searchId", searchId);
            request.setAttribute("viewId", viewId);
            request.setAttribute("encodedSearchFormModel", sessionCache.get(searchId));
            request.setAttribute("auditStartDate", getFormattedDate(auditStartDate));
        } catch (ViewDoesNotExistException e) {
            // The exception's own message is shown, rather than a looked-up message key.
            request.setAttribute("message", e.getMessage());
            logAuditFail(manualAuditBuilder);
            return mapping.findForward("showErrorMessage");
        } catch (JsonProcessingException e) {
            log.error("Błąd podczas parsowania formularza wyszukiwania", e);
            request.setAttribute("message", MessageHelper.getMessage("Niepoprawne_kryteria_wyszukiwania"));
            logAuditFail(manualAuditBuilder);
            return mapping.findForward("showErrorMessage");
        } catch (Exception e) {
            request.setAttribute("message", MessageHelper.getMessage("Nieoczekiwany_blad"));
            logAuditFail(manualAuditBuilder);
            return mapping.findForward("showErrorMessage");
        }

        // Without a configured forwardName, the result goes to the showResult forward.
        return mapping.findForward(forwardName != null ? forwardName : "showResult");
    }

    /**
     * Marks the audit entry unsuccessful, builds it and writes it; execute calls this on each
     * error path.
     */
    private void logAuditFail(ManualAuditBuilder manualAuditBuilder) {
        manualAuditBuilder.success(false)
                .build()
                .log();
    }

    /**
     * Formats with millisecond precision and a numeric zone offset such as +0100, in the JVM
     * default zone. A new SimpleDateFormat per call avoids sharing one between requests, since
     * that class is not thread-safe.
     */
    private String getFormattedDate(Date date) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ");
        dateFormat.setTimeZone(TimeZone.getDefault());
        return dateFormat.format(date);
    }

    public void setViewId(String viewId) {
        this.viewId = viewId;
    }

    public void setSearchId(String searchId) {
        this.searchId = searchId;
    }

    public void setForwardName(String forwardName) {
        this.forwardName = forwardName;
    }
}
