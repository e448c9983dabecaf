package com.valdador.pwfl.web.dto.workflow.search;

import java.util.List;

import lombok.Getter;
import lombok.Setter;

/**
 * The buttons that accept several found activities at once.
 */
@Getter
@Setter
public class GroupAcceptanceContextDto {

    private List<AcceptanceButtonDto> acceptanceButtons;
}
