/*
 * Carries a stored custom file's id and file name, copied from the entity when built.
 */
package com.valdador.pwfl.web.controller.api.scheduledtasks.dto;

import com.valdador.pwfl.customfile.dao.CustomFileEntity;

import lombok.Getter;

@Getter
public class HistoryFileDto {

    private final Long id;
    private final String fileName;

    public HistoryFileDto(CustomFileEntity file) {
        this.id = file.getId();
        this.fileName = file.getFileName();
    }
}
