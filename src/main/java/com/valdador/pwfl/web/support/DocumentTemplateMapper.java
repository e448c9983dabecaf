/*
 * Converts document templates between the stored table row and three DTOs. Reading adds a validity
 * flag from a file check made on every call; a new template becomes a fresh row holding process,
 * name and path; an update loads the stored row by id and overwrites only name and path.
 */
package com.valdador.pwfl.web.support;

import com.talrarex.database.DocumentTemplateTable;
import com.valdador.pwfl.archive.DocumentTemplateService;
import com.valdador.pwfl.archive.FileService;
import com.valdador.pwfl.web.dto.archive.NewDocumentTemplateDto;
import com.valdador.pwfl.web.dto.archive.ReadDocumentTemplateDto;
import com.valdador.pwfl.web.dto.archive.UpdateDocumentTemplateDto;

import java.util.Optional;

import lombok.AllArgsConstructor;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
@AllArgsConstructor(onConstructor = @__(@Autowired))
public class DocumentTemplateMapper {

    private final FileService fileService;
    private final DocumentTemplateService documentTemplateService;

    /**
     * The template, valid where its file exists and may be read.
     */
    public ReadDocumentTemplateDto toReadDocumentTemplateDto(DocumentTemplateTable template) {
        // The file check runs once for each template mapped, so mapping a list of templates checks
        // the file system once per row.
        return ReadDocumentTemplateDto.builder().id(template.getId()).templateName(template.getTemplateName())
                .templatePath(template.getTemplatePath()).isValid(fileService.validateFileExistsAndHasRightsToIt(template.getTemplatePath()))
                .build();
    }

    public DocumentTemplateTable toEntity(NewDocumentTemplateDto dto) {
        // The id is left unset; only process, name and path are copied from the DTO.
        DocumentTemplateTable template = new DocumentTemplateTable();
        template.setProcessId(dto.getProcessId());
        template.setTemplateName(dto.getTemplateName());
        template.setTemplatePath(dto.getTemplatePath());
        return template;
    }

    /**
     * The stored template with the new name and path; an unknown id is refused.
     */
    public DocumentTemplateTable toEntity(UpdateDocumentTemplateDto dto) {
        // get may give null for an unknown id; Optional turns that into an
        // IllegalArgumentException that names the id.
        DocumentTemplateTable template = Optional.ofNullable(documentTemplateService.get(dto.getId()))
                .orElseThrow(() -> new IllegalArgumentException("No template " + dto.getId()));
        // The process id is not copied, so an update keeps the template on the process it already
        // had.
        template.setTemplateName(dto.getTemplateName());
        template.setTemplatePath(dto.getTemplatePath());
        return template;
    }
}
