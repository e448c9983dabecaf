/*
 * Serves HTTP endpoints under /templates to list, create, update, delete, validate and export
 * document template records that belong to a process. Each handler passes storage work to
 * DocumentTemplateService and converts between request or response DTOs and DocumentTemplateTable
 * entities through DocumentTemplateMapper. The create, update and delete handlers build an audit
 * record with AuditBuilder and store it as the request attribute "audit", on success or failure,
 * before returning. A ServiceException thrown by a handler here is turned by handleBadRequest into
 * a 400 response carrying its message.
 */
package com.valdador.pwfl.web.controller.api.workflow.archive;

import com.google.common.collect.ImmutableMap;
import com.talrarex.database.DocumentTemplateTable;
import com.valdador.cuf.web.dto.RestResult;
import com.valdador.pwfl.archive.DocumentTemplateService;
import com.valdador.pwfl.archive.FileService;
import com.valdador.pwfl.audit.builder.AuditBuilder;
import com.valdador.pwfl.audit.util.AuditTypes;
import com.valdador.pwfl.export.extension.ExportExtension;
import com.valdador.pwfl.export.model.ExportColumn;
import com.valdador.pwfl.export.model.ExportColumnBuilder;
import com.valdador.pwfl.export.model.ExportModel;
import com.valdador.pwfl.export.service.ExportService;
import com.valdador.pwfl.i18n.MessageHelperBean;
import com.valdador.pwfl.search.CountedResult;
import com.valdador.pwfl.search.SortDirection;
import com.valdador.pwfl.util.exception.ServiceException;
import com.valdador.pwfl.web.dto.archive.NewDocumentTemplateDto;
import com.valdador.pwfl.web.dto.archive.ReadDocumentTemplateDto;
import com.valdador.pwfl.web.dto.archive.UpdateDocumentTemplateDto;
import com.valdador.pwfl.web.support.DocumentTemplateMapper;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Collectors;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.ExceptionHandler;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.ResponseStatus;

@Controller
@RequestMapping("/templates")
public class DocumentTemplateController {

    @Autowired
    private DocumentTemplateService documentTemplateService;
    @Autowired
    private DocumentTemplateMapper documentTemplateMapper;
    @Autowired
    private ExportService exportService;
    @Autowired
    private MessageHelperBean messageHelper;
    @Autowired
    private FileService fileService;

    /**
     * Returns the file-service check for the template's path only when the template exists and its
     * process id equals the one in the URL. A missing template and a template of another process
     * both throw ServiceException with the Szablon_nie_istnieje message, which handleBadRequest
     * turns into a 400 response.
     */
    @RequestMapping(value = "{processDefId}/{id}/validate", method = RequestMethod.GET)
    public @ResponseBody
    boolean validateDocumentTemplate(@PathVariable String processDefId, @PathVariable Long id) {
        DocumentTemplateTable documentTemplateTable = documentTemplateService.get(id);
        if (documentTemplateTable != null && documentTemplateTable.getProcessId().equals(processDefId)) {
            return fileService.validateFileExistsAndHasRightsToIt(documentTemplateTable.getTemplatePath());
        } else {
            throw new ServiceException(messageHelper.getMessage("Szablon_nie_istnieje"));
        }
    }

    /**
     * Pairs one page of template DTOs with a total taken from a separate count query. The query
     * passes processId, start, limit, sortBy and sortDirection on; sortBy defaults to templateName
     * and the direction to ASC.
     */
    @RequestMapping(method = RequestMethod.GET)
    public @ResponseBody
    CountedResult<ReadDocumentTemplateDto> getDocumentTemplates(@RequestParam String processId, @RequestParam Integer start,
                                                                @RequestParam Integer limit, @RequestParam(required = false, defaultValue = "templateName") String sortBy,
                                                                @RequestParam(required = false, defaultValue = "ASC") SortDirection sortDirection) {
        List<ReadDocumentTemplateDto> documentTemplates = documentTemplateService
                .getDocumentTemplatesForProcess(processId, start, limit, sortBy, sortDirection).stream()
                .map(documentTemplateMapper::toReadDocumentTemplateDto).collect(Collectors.toList());
        // This count is not given start or limit, so it covers all templates of the process rather
        // than the size of the returned page.
        long count = documentTemplateService.getDocumentTemplatesCountForProcess(processId);
        return new CountedResult<>(count, documentTemplates);
    }

    /**
     * Audit params come from the incoming DTO before mapping, so a failed create is still audited
     * with what the client sent. Only IllegalArgumentException from mapping or saving becomes a
     * 400 response with a failure audit; any other exception leaves the request with no audit
     * attribute set.
     */
    @RequestMapping(method = RequestMethod.POST)
    public ResponseEntity<RestResult> create(HttpServletRequest request, @RequestBody NewDocumentTemplateDto documentTemplateDto){
        AuditBuilder auditBuilder = AuditBuilder.getInstance().type(AuditTypes.AUDIT_ADD_DOCUMENT_TEMPLATE);
        auditBuilder.params(createAddTemplateAuditParams(documentTemplateDto));
        try {
            DocumentTemplateTable documentTemplate = documentTemplateMapper.toEntity(documentTemplateDto);
            documentTemplateService.addDocumentTemplate(documentTemplate);
            request.setAttribute("audit", auditBuilder.buildSuccess());
            // A successful create answers 201 Created rather than 200.
            return new ResponseEntity<>(new RestResult(true), HttpStatus.CREATED);
        } catch (IllegalArgumentException e) {
            request.setAttribute("audit", auditBuilder.buildFailure());
            return new ResponseEntity<>(new RestResult(false, e.getMessage()), HttpStatus.BAD_REQUEST);
        }
    }

    /**
     * The audit params start as the DTO's new name and path. Once the stored template has loaded
     * they are replaced by old-and-new pairs, so an IllegalArgumentException from the lookup is
     * audited with the initial map, and one from mapping or updating is audited with the full one.
     */
    @RequestMapping(method = RequestMethod.PATCH)
    public ResponseEntity<RestResult> update(HttpServletRequest request, @RequestBody UpdateDocumentTemplateDto documentTemplateDto){
        AuditBuilder auditBuilder = AuditBuilder.getInstance().type(AuditTypes.AUDIT_EDIT_DOCUMENT_TEMPLATE);
        Map<String, Object> params = createInitialUpdateTemplateAuditParams(documentTemplateDto);
        try {
            DocumentTemplateTable oldDocumentTemplate = documentTemplateService.get(documentTemplateDto.getId());
            // Optional.ofNullable lets an unknown id still produce params, with empty strings
            // standing in for the old values.
            params = createFullUpdateTemplateAuditParams(Optional.ofNullable(oldDocumentTemplate), documentTemplateDto);
            documentTemplateService.updateDocumentTemplate(documentTemplateMapper.toEntity(documentTemplateDto));
            auditBuilder.params(params);
            request.setAttribute("audit", auditBuilder.buildSuccess());
            return new ResponseEntity<>(new RestResult(true), HttpStatus.OK);
        } catch (IllegalArgumentException e) {
            auditBuilder.params(params);
            request.setAttribute("audit", auditBuilder.buildFailure());
            return new ResponseEntity<>(new RestResult(false, e.getMessage()), HttpStatus.BAD_REQUEST);
        }
    }

    /**
     * The template is looked up before anything is deleted. An unknown id gives 404 with
     * Szablon_nie_istnieje and a failure audit holding only the requested id, while a found
     * template is deleted and audited with its process id and id.
     */
    @RequestMapping(method = RequestMethod.DELETE)
    public ResponseEntity<RestResult> delete(HttpServletRequest request, @RequestParam long docTemplateId) {
        AuditBuilder auditBuilder = AuditBuilder.getInstance().type(AuditTypes.AUDIT_DELETE_DOCUMENT_TEMPLATE);
        Map<String, Object> params = initDeleteTemplateAuditParams(docTemplateId);
        DocumentTemplateTable documentTemplate = documentTemplateService.get(docTemplateId);
        if (documentTemplate != null) {
            documentTemplateService.delete(documentTemplate);
            // The params read the entity object that was loaded before the delete call.
            auditBuilder.params(createDeleteTemplateAuditParams(documentTemplate));
            request.setAttribute("audit", auditBuilder.buildSuccess());
            return new ResponseEntity<>(new RestResult(true), HttpStatus.OK);
        } else {
            auditBuilder.params(params);
            request.setAttribute("audit", auditBuilder.buildFailure());
            return new ResponseEntity<>(new RestResult(false, messageHelper.getMessage("Szablon_nie_istnieje")), HttpStatus.NOT_FOUND);
        }
    }

    /**
     * Writes every template of the process, in the requested order, as a downloadable file in the
     * format named by the extension path segment.
     */
    @RequestMapping(method = RequestMethod.GET, value = "export/{extension}")
    public void export(HttpServletResponse response, @PathVariable String extension,
            @RequestParam String processId, @RequestParam(required = false,
            defaultValue = "templateName") String sortBy,
            @RequestParam(required = false, defaultValue = "ASC") SortDirection sortDirection) throws IOException {

        // Offset 0 with Integer.MAX_VALUE as the limit asks for all templates instead of one page.
        List<ReadDocumentTemplateDto> documentTemplates = documentTemplateService.getDocumentTemplatesForProcess(processId, 0, Integer.MAX_VALUE, sortBy, sortDirection)
                .stream().map(documentTemplateMapper::toReadDocumentTemplateDto).collect(Collectors.toList());

        // Two columns, template name and template path, each bound to the same DTO list, with
        // headers resolved from message keys.
        List<ExportColumn> columns = Arrays.asList(ExportColumnBuilder.create().name(messageHelper.getMessage("Nazwa_szablonu")).data(documentTemplates).by(ReadDocumentTemplateDto::getTemplateName).build(),
                ExportColumnBuilder.create().name(messageHelper.getMessage("Sciezka_szablonu")).data(documentTemplates).by(ReadDocumentTemplateDto::getTemplatePath).build());

        ExportModel model = ExportModel.builder()
                .title(messageHelper.getMessage("Szablony_dokumentow"))
                .columns(columns).build();

        // The segment is upper-cased before the enum lookup, so a request for abc looks up ABC. A
        // name with no matching constant makes valueOf throw IllegalArgumentException, which
        // handleBadRequest does not catch.
        ExportExtension extensionEnum = ExportExtension.valueOf(extension.toUpperCase());

        // The headers are set before the output stream is handed to the export service, and the
        // file is named export plus the enum's extension string.
        response.setContentType("application/octet-stream");
        response.setHeader("Content-Disposition", String.format("attachment; filename=\"export.%s\"", extensionEnum.getExtension()));

        exportService.export(model, extensionEnum, response.getOutputStream());
    }
    
    /**
     * Null or empty DTO fields become empty strings because Guava's ImmutableMap rejects null
     * values; the two update builders below follow the same rule.
     */
    private Map<String, Object> createAddTemplateAuditParams(NewDocumentTemplateDto documentTemplate) {
        return ImmutableMap.<String, Object>builder()
                .put("processId", StringUtils.defaultIfEmpty(documentTemplate.getProcessId(), StringUtils.EMPTY))
                .put("templateName", StringUtils.defaultIfEmpty(documentTemplate.getTemplateName(), StringUtils.EMPTY))
                .put("templatePath", StringUtils.defaultIfEmpty(documentTemplate.getTemplatePath(), StringUtils.EMPTY))
                .build();
    }

    /**
     * Used only until the stored template has been loaded; unlike the full version it has no
     * processId entry.
     */
    private Map<String, Object> createInitialUpdateTemplateAuditParams(UpdateDocumentTemplateDto updateDocumentTemplateDto) {
        return ImmutableMap.<String, Object>builder()
                .put("templateName", StringUtils.defaultIfEmpty(updateDocumentTemplateDto.getTemplateName(), StringUtils.EMPTY))
                .put("templatePath", StringUtils.defaultIfEmpty(updateDocumentTemplateDto.getTemplatePath(), StringUtils.EMPTY))
                .build();
    }
    
    /**
     * Each value pairs the old and new field as "old; new". Renaming Invoice to Receipt gives
     * templateName "Invoice; Receipt", and a null new name is formatted as the text null, giving
     * "Invoice; null". A null or missing old value becomes an empty string because Optional.map
     * yields empty for a null result. defaultIfEmpty never changes the result here, because the
     * formatted text always contains "; ".
     */
    private Map<String, Object> createFullUpdateTemplateAuditParams(Optional<DocumentTemplateTable> oldDocumentTemplate, UpdateDocumentTemplateDto updateDocumentTemplateDto) {
        return ImmutableMap.<String, Object>builder()
                .put("processId", oldDocumentTemplate.map(DocumentTemplateTable::getProcessId).orElse(StringUtils.EMPTY))
                .put("templateName", StringUtils.defaultIfEmpty(
                        String.format("%s; %s", 
                                oldDocumentTemplate.map(DocumentTemplateTable::getTemplateName).orElse(StringUtils.EMPTY),
                                updateDocumentTemplateDto.getTemplateName()),
                        StringUtils.EMPTY))
                .put("templatePath", StringUtils.defaultIfEmpty(
                        String.format("%s; %s", 
                                oldDocumentTemplate.map(DocumentTemplateTable::getTemplatePath).orElse(StringUtils.EMPTY),
                                updateDocumentTemplateDto.getTemplatePath()),
                        StringUtils.EMPTY))
                .build();
    }

    /**
     * Holds only the requested id and is used when no template is found.
     */
    private Map<String, Object> initDeleteTemplateAuditParams(long docTemplateId) {
        return ImmutableMap.<String, Object>builder()
                .put("docTemplateId", docTemplateId)
                .build();
    }
    /**
     * Built from the loaded entity, so the audit records its process id alongside its id.
     */
    private Map<String, Object> createDeleteTemplateAuditParams(DocumentTemplateTable documentTemplate) {
        return ImmutableMap.<String, Object>builder()
                .put("processId", documentTemplate.getProcessId())
                .put("docTemplateId", documentTemplate.getId())
                .build();
    }

    /**
     * Catches ServiceException from this controller's handlers, such as the one thrown by
     * validateDocumentTemplate, and answers 400 with a failed RestResult carrying the exception
     * message.
     */
    @ExceptionHandler({ServiceException.class})
    @ResponseStatus(HttpStatus.BAD_REQUEST)
    public @ResponseBody
    RestResult handleBadRequest(Exception e) {
        return new RestResult(false, e.getMessage());
    }
}
