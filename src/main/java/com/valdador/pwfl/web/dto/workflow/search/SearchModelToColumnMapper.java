/*
 * Builds the ordered list of result columns for an advanced search from a submitted search form.
 * It gathers candidate columns from four sections: fixed process headers, fixed activity headers,
 * the form's process variables, and at most one documents column from the extras section. Each
 * candidate takes its visibility flag and position from its ExtraValueSearchModelDto. The map
 * method then drops hidden candidates, sorts the rest by position and converts them to
 * AdvanceSearchResultColumnDto. Fixed header labels come from messageHelperBean lookups, while
 * process variable headers use the names given in the form.
 */
package com.valdador.pwfl.web.dto.workflow.search;

import com.valdador.plugin.framework.PluginFramework;
import com.valdador.pwfl.core.type.Type;
import com.valdador.pwfl.core.type.Types;
import com.valdador.pwfl.i18n.MessageHelperBean;
import com.valdador.pwfl.license.LicenseService;
import com.valdador.pwfl.search.results.AdvanceSearchVariableType;
import com.valdador.pwfl.web.search.model.ActivityDetailsSearchModelDto;
import com.valdador.pwfl.web.search.model.ExtraValueSearchModelDto;
import com.valdador.pwfl.web.search.model.ExtrasSearchModelDto;
import com.valdador.pwfl.web.search.model.ProcessDetailsSearchModelDto;
import com.valdador.pwfl.web.search.model.ProcessVariablesSearchModelDto;
import com.valdador.pwfl.web.search.model.SearchFormModelDto;

import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;
import java.util.stream.Collectors;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Value;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
@AllArgsConstructor(onConstructor = @__(@Autowired))
public class SearchModelToColumnMapper {

    private final LicenseService licenseService;
    private final MessageHelperBean messageHelperBean;
    /**
     * Queried only for process variables, three times per variable, keyed by process definition id
     * and variable id.
     */
    private final AdvanceSearchVariableTypeResolver advanceSearchVariableTypeResolver;
    private final PluginFramework pluginFramework;

    /**
     * Candidates are added in section order (process, activity, variables, extras) before sorting.
     * Stream.sorted is stable on this ordered stream, so two visible columns that share position 3
     * keep that section order in the result.
     */
    public List<AdvanceSearchResultColumnDto> map(SearchFormModelDto searchFormModelDto) {
        List<VariableWithPosition> variableWithPositions = new LinkedList<>();
        variableWithPositions.addAll(getProcessHeaders(searchFormModelDto.getProcessDetailsSearchModel()));
        variableWithPositions.addAll(getActivityHeaders(searchFormModelDto.getActivityDetailsSearchModel()));
        variableWithPositions.addAll(getProcessVariables(searchFormModelDto.getProcessVariablesSearchModel()));
        variableWithPositions.addAll(getExtrasHeaders(searchFormModelDto.getExtrasSearchModel()));
        // Filtering runs before sorting, so hidden columns never reach the comparator or the
        // output, whatever their position.
        return variableWithPositions.stream()
                .filter(VariableWithPosition::isPresent)
                .sorted(new VariableComparator())
                .map(variable -> new AdvanceSearchResultColumnDto(
                        variable.getId(),
                        variable.getName(),
                        variable.getVariableExtendedType(),
                        variable.isTableVariable(),
                        variable.getVariableType()
                ))
                .collect(Collectors.toList());
    }

    /**
     * Always returns eight candidates, whether or not they are shown; visibility is applied later
     * in map. Every nested model read here must be non-null, or the chained
     * getExtraValueSearchModel calls throw.
     */
    private List<VariableWithPosition> getProcessHeaders(ProcessDetailsSearchModelDto processDetailsSearchModel) {
        List<VariableWithPosition> variableWithPositions = new LinkedList<>();
        variableWithPositions.add(buildVariableWithPosition(
                "processType",
                messageHelperBean.getMessage("Typ_procesu"),
                processDetailsSearchModel.getProcessDefinitionId().getExtraValueSearchModel()));
        variableWithPositions.add(buildVariableWithPosition(
                "processName",
                messageHelperBean.getMessage("Nazwa_procesu"),
                processDetailsSearchModel.getName().getExtraValueSearchModel()));
        variableWithPositions.add(buildVariableWithPosition(
                "processDescription",
                messageHelperBean.getMessage("Opis_procesu"),
                processDetailsSearchModel.getDescription().getExtraValueSearchModel()));
        variableWithPositions.add(buildVariableWithPosition(
                "processInitiator",
                messageHelperBean.getMessage("Inicjator"),
                processDetailsSearchModel.getInitiator().getExtraValueSearchModel()));
        variableWithPositions.add(buildVariableWithPosition(
                "processState",
                messageHelperBean.getMessage("Status_procesu"),
                processDetailsSearchModel.getState().getExtraValueSearchModel()));
        // Date columns pass Types.DATETIME, so the column's variableType becomes that type's name
        // instead of the STRING default.
        variableWithPositions.add(buildVariableWithPosition(
                "processCreatedData",
                messageHelperBean.getMessage("Data_rozpoczecia"),
                processDetailsSearchModel.getCreatedDate().getExtraValueSearchModel(),
                Types.DATETIME));
        variableWithPositions.add(buildVariableWithPosition(
                "processFinishedDate",
                messageHelperBean.getMessage("Data_zakonczenia"),
                processDetailsSearchModel.getFinishedDate().getExtraValueSearchModel(),
                Types.DATETIME));
        // Deadline day counts are the only process header marked DEADLINE and typed INTEGER; the
        // table flag stays false.
        variableWithPositions.add(buildVariableWithPosition(
                "processDeadlineTimeDays",
                messageHelperBean.getMessage("Przekroczenie_terminu_w_dn"),
                processDetailsSearchModel.getDeadlineTimeDays().getExtraValueSearchModel(),
                AdvanceSearchVariableType.DEADLINE,
                false,
                Types.INTEGER));
        return variableWithPositions;
    }

    /**
     * Returns seven activity candidates, built the same way as the process headers.
     */
    private List<VariableWithPosition> getActivityHeaders(ActivityDetailsSearchModelDto activityDetailsSearchModel) {
        List<VariableWithPosition> variableWithPositions = new LinkedList<>();
        variableWithPositions.add(buildVariableWithPosition(
                "activityName",
                messageHelperBean.getMessage("Nazwa_zadania"),
                activityDetailsSearchModel.getName().getExtraValueSearchModel()));
        variableWithPositions.add(buildVariableWithPosition(
                "activityState",
                messageHelperBean.getMessage("Status_zadania"),
                activityDetailsSearchModel.getState().getExtraValueSearchModel()));
        variableWithPositions.add(buildVariableWithPosition(
                "activityPerformer",
                messageHelperBean.getMessage("Wykonawca"),
                activityDetailsSearchModel.getPerformer().getExtraValueSearchModel()));
        variableWithPositions.add(buildVariableWithPosition(
                "activityCreatedDate",
                messageHelperBean.getMessage("Data_rozpoczecia"),
                activityDetailsSearchModel.getCreatedDate().getExtraValueSearchModel(),
                Types.DATETIME));
        variableWithPositions.add(buildVariableWithPosition(
                "activityFinishedDate",
                messageHelperBean.getMessage("Data_zakonczenia"),
                activityDetailsSearchModel.getFinishedDate().getExtraValueSearchModel(),
                Types.DATETIME));
        variableWithPositions.add(buildVariableWithPosition(
                "activityDeadlineTimeDays",
                messageHelperBean.getMessage("Przekroczenie_terminu_zadania_w_dn"),
                activityDetailsSearchModel.getDeadlineTimeDays().getExtraValueSearchModel(),
                AdvanceSearchVariableType.DEADLINE,
                false,
                Types.INTEGER));
        // Unlike the deadline day count above it, the deadline name uses the three-argument
        // overload, so it is a NORMAL string column.
        variableWithPositions.add(buildVariableWithPosition(
                "activityDeadlineName",
                messageHelperBean.getMessage("Przekroczenie_terminu"),
                activityDetailsSearchModel.getDeadlineName().getExtraValueSearchModel()));
        return variableWithPositions;
    }

    /**
     * A blank process definition id yields no variable columns, even if variables are listed, and
     * the resolver is not called.
     */
    private List<VariableWithPosition> getProcessVariables(ProcessVariablesSearchModelDto processVariablesSearchModelDto) {
        if (StringUtils.isBlank(processVariablesSearchModelDto.getProcessDefinitionId())) {
            return Collections.emptyList();
        }
        // Each variable becomes one candidate. Its extended type, table flag and value type come
        // from the resolver for this definition id and variable id, and its name is used as the
        // header without translation.
        return processVariablesSearchModelDto.getVariables().stream()
                .map(variable -> buildVariableWithPosition(
                        variable.getId(),
                        variable.getName(),
                        variable.getValue().getExtraValueSearchModel(),
                        advanceSearchVariableTypeResolver.resolveVariableExtendedType(processVariablesSearchModelDto.getProcessDefinitionId(), variable.getId()),
                        advanceSearchVariableTypeResolver.isTableVariable(processVariablesSearchModelDto.getProcessDefinitionId(), variable.getId()),
                        advanceSearchVariableTypeResolver.resolveVariableType(processVariablesSearchModelDto.getProcessDefinitionId(), variable.getId())))
                .collect(Collectors.toList());
    }

    /**
     * Yields zero or one candidate. The preview branch wins when its model is non-null, the
     * preview feature is licensed and its column is shown. Otherwise the attach branch is tried,
     * which needs the attach feature or the attach plugin. Both branches use the id
     * documentExtraColumn.
     */
    private List<VariableWithPosition> getExtrasHeaders(ExtrasSearchModelDto extrasSearchModel) {
        List<VariableWithPosition> variableWithPositions = new LinkedList<>();
        // The null check comes first so that the short-circuit skips getExtraValueSearchModel on a
        // missing model. A preview model that is present but hidden falls through to the attach
        // branch.
        if (extrasSearchModel.getShowAttachedDocuments() != null &&
                licenseService.hasFeature("process-search-documents-preview") &&
                extrasSearchModel.getShowAttachedDocuments().getExtraValueSearchModel().isShowColumn()) {
            variableWithPositions.add(buildVariableWithPosition(
                    "documentExtraColumn",
                    messageHelperBean.getMessage("Dokumenty"),
                    extrasSearchModel.getShowAttachedDocuments().getExtraValueSearchModel()));
        } else if (extrasSearchModel.getAllowAttachDocuments() != null &&
                (licenseService.hasFeature("process-search-documents-attach") ||
                        pluginFramework.isActive("com.valdador.plugin-wizards-attach-documents")) &&
                extrasSearchModel.getAllowAttachDocuments().getExtraValueSearchModel().isShowColumn()) {
            variableWithPositions.add(buildVariableWithPosition(
                    "documentExtraColumn",
                    messageHelperBean.getMessage("Dokumenty"),
                    extrasSearchModel.getAllowAttachDocuments().getExtraValueSearchModel()));
        }
        return variableWithPositions;
    }

    /**
     * Shorthand for a plain column: NORMAL extended type, not a table variable, STRING value type.
     */
    private VariableWithPosition buildVariableWithPosition(String id, String name,
                                                           ExtraValueSearchModelDto extraValueSearchModelDto) {
        return buildVariableWithPosition(id, name, extraValueSearchModelDto, AdvanceSearchVariableType.NORMAL, false, Types.STRING);
    }

    /**
     * Keeps the NORMAL, non-table defaults but lets date columns set their own value type.
     */
    private VariableWithPosition buildVariableWithPosition(String id, String name,
                                                           ExtraValueSearchModelDto extraValueSearchModelDto,
                                                           Type<?> type) {
        return buildVariableWithPosition(id, name, extraValueSearchModelDto, AdvanceSearchVariableType.NORMAL, false, type);
    }

    /**
     * Visibility and position are copied from the search model, so the dto must be non-null. The
     * value type is stored as its name string rather than the Type object.
     */
    private VariableWithPosition buildVariableWithPosition(String id, String name,
                                                           ExtraValueSearchModelDto extraValueSearchModelDto,
                                                           AdvanceSearchVariableType variableType, boolean isTableVariable,
                                                           Type<?> type) {
        return VariableWithPosition.builder()
                .id(id).name(name)
                .position(extraValueSearchModelDto.getPosition())
                .isPresent(extraValueSearchModelDto.isShowColumn())
                .variableType(type.name())
                .variableExtendedType(variableType)
                .isTableVariable(isTableVariable)
                .build();
    }


    /**
     * Orders by position ascending; variables without a position go last.
     */
    private static class VariableComparator implements Comparator<VariableWithPosition> {

        /**
         * Null positions sort after every number. For example, positions 2, null and 1 come out as
         * 1, 2, null.
         */
        @Override
        public int compare(VariableWithPosition first, VariableWithPosition second) {
            // Integer.compareTo gives plain ascending order when both positions are set.
            if (first.getPosition() != null && second.getPosition() != null) {
                return first.getPosition().compareTo(second.getPosition());
            } else if (first.getPosition() == null && second.getPosition() == null) {
                // Two unpositioned columns compare equal, so the stable sort keeps their insertion
                // order.
                return 0;
            } else if (first.getPosition() == null) {
                return 1;
            } else {
                return -1;
            }
        }
    }

    /**
     * Immutable holder, made with the builder, that carries one candidate column from the section
     * builders to the filter, sort and conversion in map.
     */
    @Value
    @Builder
    private static class VariableWithPosition {

        private String id;

        private String name;

        /**
         * May be null; such columns go last.
         */
        private Integer position;

        /**
         * Copied from isShowColumn; false candidates are removed in map.
         */
        private boolean isPresent;

        private String variableType;

        /**
         * DEADLINE for deadline day counts, NORMAL for other fixed headers, or the resolver's
         * value for process variables.
         */
        private AdvanceSearchVariableType variableExtendedType;

        private boolean isTableVariable;
    }
}
