package com.valdador.pwfl.web.search.model;

import lombok.Getter;
import lombok.Setter;

/**
 * The documents column of the results: the attached documents shown, or documents to attach.
 */
@Getter
@Setter
public class ExtrasSearchModelDto {

    private ValueSearchModelDto showAttachedDocuments;
    private ValueSearchModelDto allowAttachDocuments;
}
