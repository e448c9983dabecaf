/*
 * Serves lookup lists for summary administration screens: the activities of the process a search
 * view is bound to, the supported locales, the views bound to a single process, one view, that
 * process's variables, and translated document classes. Each handler first asserts full
 * administration rights. The list handlers then build a list, narrow it by a case-insensitive
 * substring match on query when query is not blank, and page it by start and limit.
 * getProcessDefId ties the view-based handlers together: it reads a view's advanced-search
 * variables and yields a process definition id only when the view names exactly one process.
 */
package com.valdador.pwfl.web.controller.api.workflow.summary;

import com.talrarex.database.AdvanceSearchVariableTable;
import com.talrarex.util.CoreTools;
import com.talrarex.util.XpdlPackageManager;
import com.valdador.pwfl.archive.DocumentClass;
import com.valdador.pwfl.archive.DocumentClassService;
import com.valdador.pwfl.i18n.utils.SupportedLanguagesProvider;
import com.valdador.pwfl.search.CountedResult;
import com.valdador.pwfl.translation.configElements.TranslatedFieldType;
import com.valdador.pwfl.util.Paginator;
import com.valdador.pwfl.view.ViewFetchType;
import com.valdador.pwfl.view.ViewService;
import com.valdador.pwfl.view.dto.ViewDto;
import com.valdador.pwfl.web.dto.workflow.summary.ActivityDto;
import com.valdador.pwfl.web.dto.workflow.summary.DocumentClassDto;
import com.valdador.pwfl.web.dto.workflow.summary.LocaleDto;
import com.valdador.pwfl.web.security.AuthorizationHelper;
import com.valdador.pwfl.workflow.process.ProcessIndex;
import com.valdador.pwfl.workflow.process.ProcessService;

import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.enhydra.shark.xpdl.elements.Activities;
import org.enhydra.shark.xpdl.elements.Activity;
import org.enhydra.shark.xpdl.elements.WorkflowProcess;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping("summary")
public class SummaryController {

    @Autowired
    private ViewService viewService;
    @Autowired
    private ProcessService processService;
    @Autowired
    private SupportedLanguagesProvider supportedLanguagesProvider;
    @Autowired
    private AuthorizationHelper authorizationHelper;
    @Autowired
    private DocumentClassService documentClassService;

    /**
     * @param viewId    id widoku dla którego mają być wyświetlone activity. Jeśli pusty to zwraca pusty wynik
     * @param query     nazwa poszukiwanych activity
     *
     * @throws IllegalArgumentException Zostaje poddany widok który nie ma wybranego jednego procesu
     */
    @ResponseBody
    @RequestMapping("activities")
    public CountedResult<ActivityDto> getActiviesByView(@RequestParam String viewId,
                                                        @RequestParam(required = false) Integer start,
                                                        @RequestParam(required = false) Integer limit,
                                                        @RequestParam(required = false) String query) {
        // The rights check runs before the blank-id check, so it applies even to requests that
        // would get an empty result.
        authorizationHelper.assertFullAdministrationRights(() -> {});

        if(StringUtils.isBlank(viewId))
            return new CountedResult<>();

        // An empty Optional means the view names no single process, and that case falls through to
        // the IllegalArgumentException at the end.
        Optional<String> processDefIdOptional = getProcessDefId(viewId);
        if (processDefIdOptional.isPresent()) {
            String processDefId = processDefIdOptional.get();
            XpdlPackageManager xpdlPackageManager = XpdlPackageManager.getInstance();
            // The XPDL package holding the definition is found from the process definition id, and
            // the process inside it is then fetched by the same id.
            org.enhydra.shark.xpdl.elements.Package processPackage = xpdlPackageManager.getPackageByProcessDefinitionId(processDefId);
            WorkflowProcess workflowProcess = processPackage.getWorkflowProcess(processDefId);
            Activities activities = workflowProcess.getActivities();
            List<ActivityDto> activityDtos = new LinkedList<>();
            for (Activity activity : activities.toElements()) {
                // only activities of type 1 are listed
                if (activity.getActivityType() == 1) {
                    activityDtos.add(new ActivityDto(activity));
                }
            }
            // Both sides are lowercased, so query "rev" keeps an activity named "Review".
            if (StringUtils.isNotBlank(query)) {
                activityDtos = activityDtos.stream()
                        .filter(activityDto -> activityDto.getName().toLowerCase().contains(query.toLowerCase()))
                        .collect(Collectors.toList());
            }
            // Paging runs on the list that is already filtered, so start and limit count positions
            // among the matches.
            return Paginator.forAll(activityDtos).viewPageByOffset(start, limit);
        }

        throw new IllegalArgumentException("Został poddany widok który nie ma wybranego jednego procesu");
    }

    @ResponseBody
    @RequestMapping("locale")
    public CountedResult<LocaleDto> getSupportedLocales(
            @RequestParam(required = false) Integer start, @RequestParam(required = false) Integer limit,
            @RequestParam(required = false) String query) {

        authorizationHelper.assertFullAdministrationRights(() -> {
        });

        // The supported-locales parameter is a semicolon-separated string, so "pl;en" yields two
        // LocaleDto entries, each built with the same string as both constructor arguments.
        List<LocaleDto> supportedLocales =
                Arrays.stream(supportedLanguagesProvider.getSupportedLocalesParam().split(";"))
                        .map(locale -> new LocaleDto(locale, locale))
                        .collect(Collectors.toList());

        // Same case-insensitive substring filter as the activities handler, applied here to the
        // locale name.
        if (StringUtils.isNotBlank(query)) {
            supportedLocales = supportedLocales.stream()
                    .filter(localeDto -> localeDto.getName().toLowerCase().contains(query.toLowerCase()))
                    .collect(Collectors.toList());

        }
        return Paginator.forAll(supportedLocales).viewPageByOffset(start, limit);
    }

    @ResponseBody
    @RequestMapping("/view")
    public List<ViewDto> getAllViewsWithProcessSelected() {
        authorizationHelper.assertFullAdministrationRights(() -> {
        });

        // The list is sorted in place by id before filtering, so the returned views keep ascending
        // id order.
        List<ViewDto> viewDtos = viewService.getViews(ViewFetchType.ALL);
        viewDtos.sort(Comparator.comparing(ViewDto::getId));
        // Each view costs one getProcessDefId lookup of its search variables, and only views
        // naming a single process are kept.
        return viewDtos.stream()
                .filter(viewDto -> getProcessDefId(viewDto.getId().toString()).isPresent())
                .collect(Collectors.toList());
    }

    @ResponseBody
    @RequestMapping("/view/{viewId}")
    public ViewDto getAllViewsWithProcessSelected(@PathVariable String viewId) {
        authorizationHelper.assertFullAdministrationRights(() -> {
        });
        try {
            // Unlike the list handler above, no single-process check is applied here; the view is
            // returned as the service gives it.
            return viewService.getUserSearchView(viewId);
        } catch (Throwable e) {
            throw e;
        }
    }

    @ResponseBody
    @RequestMapping("/process/variables")
    public List<ProcessIndex> getProcessVariablesFromView(@RequestParam String viewId) {
        authorizationHelper.assertFullAdministrationRights(() -> {
        });
        // A blank viewId gives an empty Optional, so this handler answers it with the exception
        // rather than the empty result the activities handler returns.
        Optional<String> processDefIdOptional = getProcessDefId(viewId);
        if (processDefIdOptional.isPresent()) {
            String processDefId = processDefIdOptional.get();
            return processService.getProcessIndexes(processDefId);
        }

        throw new IllegalArgumentException("Został poddany widok który nie ma wybranego jednego procesu");
    }

    @ResponseBody
    @RequestMapping("documentclass")
    public CountedResult<DocumentClassDto> getDocumentClasses(@RequestParam(required = false) Integer start,
                                                              @RequestParam(required = false) Integer limit,
                                                              @RequestParam(required = false) String query) {
        authorizationHelper.assertFullAdministrationRights(() -> {
        });
        List<DocumentClass> documentClasses = documentClassService.getAll();
        // Sorting in place by id fixes the order that paging and filtering then work on.
        documentClasses.sort(Comparator.comparing(DocumentClass::getId));

        // Each class needs one translation lookup for its NAME field, and the query filter below
        // matches against that translated name, not the raw class.
        List<DocumentClassDto> translatedDocClasses = documentClasses.stream()
                .map(documentClass -> new DocumentClassDto(documentClass.getId(),
                        documentClassService.getDocumentClassTranslation(documentClass.getId(), TranslatedFieldType.NAME)))
                .collect(Collectors.toList());

        if (StringUtils.isNotBlank(query)) {
            translatedDocClasses = translatedDocClasses.stream()
                    .filter(documentClassDto -> documentClassDto.getTranslatedName().toLowerCase()
                            .contains(query.toLowerCase()))
                    .collect(Collectors.toList());
        }

        return Paginator.forAll(translatedDocClasses).viewPageByOffset(start, limit);
    }

    /**
     * Resolves the process a view is bound to. A non-null procDefId variable value wins. Otherwise
     * the processType value is split on semicolons and used only if exactly one non-blank part
     * remains: "P1" gives "P1", while "P1;P2" or "  " gives empty.
     */
    private Optional<String> getProcessDefId(String viewId) {
        if (StringUtils.isBlank(viewId)) {
            return Optional.empty();
        }
        List<AdvanceSearchVariableTable> variables = CoreTools.getAllAdvanceSearchVariableInView(viewId);
        AdvanceSearchVariableTable procDefIdVariable = variables.stream()
                .filter(advanceSearchVariableTable -> advanceSearchVariableTable.getName().equals("procDefId"))
                .findFirst().get();
        // A non-null procDefId is returned without a blank check; only the processType path tests
        // for blank text.
        if (procDefIdVariable.getValue() != null) {
            return Optional.of(procDefIdVariable.getValue());
        }
        AdvanceSearchVariableTable processTypeVariable = variables.stream()
                .filter(advanceSearchVariableTable -> advanceSearchVariableTable.getName().equals("processType"))
                .findFirst().get();
        String processType = processTypeVariable.getValue();
        if (processType != null) {
            // String.split drops trailing empty strings, so "P1;" also counts as one process, and
            // ";" gives an empty array, so nothing is returned.
            String[] processTypeArray = processType.split(";");
            if (processTypeArray.length == 1 && StringUtils.isNotBlank(processTypeArray[0])) {
                return Optional.of(processTypeArray[0]);
            }
        }
        return Optional.empty();
    }
}
