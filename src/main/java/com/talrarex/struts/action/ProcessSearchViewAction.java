/*
 * Looks up a stored dynamic search view for a process definition and view type, serialises its
 * search form model to JSON, Base64-encodes it and keeps it in a per-session cache under a fresh
 * id. The request then redirects to the advanced process search action carrying that id. Missing
 * parameters, an unknown view type or a missing view end in an exception instead of a forward.
 */
package com.talrarex.struts.action;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.valdador.pwfl.i18n.MessageHelper;
import com.valdador.pwfl.search.dynamic.ProcessSearchView;
import com.valdador.pwfl.search.dynamic.ProcessSearchViewService;
import com.valdador.pwfl.search.dynamic.ProcessSearchViewType;
import com.valdador.pwfl.util.SpringContext;
import com.valdador.pwfl.util.Throwing;
import com.valdador.pwfl.web.search.model.SearchFormModelDto;
import com.valdador.pwfl.web.support.form.cache.SearchFormCache;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang3.StringUtils;
import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class ProcessSearchViewAction extends Action {

    /**
     * Both beans are resolved once, when the class is initialised, and shared by every request.
     */
    private static final ProcessSearchViewService processSearchViewService = SpringContext.getBean(ProcessSearchViewService.class);
    private static final SearchFormCache searchFormCache = SpringContext.getBean(SearchFormCache.class);

    @Override
    public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) {
        String searchFormModel;
        String processDefId = request.getParameter("processDefId");
        String viewType = request.getParameter("viewType");

        if (StringUtils.isBlank(processDefId) || StringUtils.isBlank(viewType)) {
            throw new IllegalArgumentException(MessageHelper.getMessage("Niepoprawne_kryteria_wyszukiwania_widoku_dynamicznego"));
        }

        // Enum valueOf throws IllegalArgumentException when viewType matches no constant exactly.
        ProcessSearchViewType processSearchViewType = ProcessSearchViewType.valueOf(viewType);
        Optional<ProcessSearchView> processSearchView = processSearchViewService.findViewForProcessDefIdAndType(processDefId, processSearchViewType);

        if (!processSearchView.isPresent()) {
            throw new RuntimeException();
        }

        SearchFormModelDto searchFormModelDto = processSearchView.get().getSearchFormModelDto();
        ObjectMapper objectMapper = new ObjectMapper();
        // writeValueAsString declares a checked exception; Throwing.throwing adapts the method
        // reference so it can be applied inline.
        String searchFormModelDtoJson = Throwing.throwing(objectMapper::writeValueAsString).apply(searchFormModelDto);

        // UTF-8 bytes are encoded so the cached value is plain ASCII text.
        searchFormModel = Base64.getEncoder().encodeToString(searchFormModelDtoJson.getBytes(StandardCharsets.UTF_8));

        Map<String, String> sessionCache = searchFormCache.getCache(request.getSession(false));
        // A random UUID keys each entry, so several search forms stored in one session do not
        // overwrite each other.
        String searchId = UUID.randomUUID().toString();
        sessionCache.put(searchId, searchFormModel);

        // Only searchId is substituted into the URL; true makes Struts issue a redirect rather
        // than a forward.
        return new ActionForward(String.format("NewAdvanceProcessSearch.do?searchId=%s&searchFormModel", searchId, searchFormModel), true);
    }

}
