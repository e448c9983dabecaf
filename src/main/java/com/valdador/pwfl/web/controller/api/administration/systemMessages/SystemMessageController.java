/*
 * Serves a REST API under /systemMessage for listing, creating, deleting, enabling or disabling
 * and sanitizing system messages, and for recording that the current user has read one. Each write
 * handler first builds an audit record, then runs the full-administration check, then calls
 * SystemMessageService and stores a success or failure audit in the request attribute "audit".
 * Read history goes to SystemMessageReadHistoryService under the current user's name. A
 * SystemMessageNotFoundException from any handler's lookup becomes a 404 with a RestResult body
 * through the local exception handler.
 */
package com.valdador.pwfl.web.controller.api.administration.systemMessages;

import com.google.common.collect.ImmutableMap;
import com.valdador.plugin.dashboard.web.support.RestResult;
import com.valdador.pwfl.administration.systemMessage.SystemMessage;
import com.valdador.pwfl.administration.systemMessage.SystemMessageNotFoundException;
import com.valdador.pwfl.administration.systemMessage.SystemMessageReadHistoryService;
import com.valdador.pwfl.administration.systemMessage.SystemMessageService;
import com.valdador.pwfl.administration.user.UserContext;
import com.valdador.pwfl.audit.builder.AuditBuilder;
import com.valdador.pwfl.audit.util.AuditTypes;
import com.valdador.pwfl.search.CountedResult;
import com.valdador.pwfl.search.SortDirection;
import com.valdador.pwfl.web.dto.administration.systemMessages.AddSystemMessageDto;
import com.valdador.pwfl.web.security.AuthorizationHelper;

import java.util.LinkedHashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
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
@RequestMapping("/systemMessage")
public class SystemMessageController {

	private static final Logger log = LoggerFactory.getLogger(SystemMessageController.class);

	@Autowired
	private SystemMessageService systemMessageService;

	@Autowired
	private SystemMessageReadHistoryService systemMessageReadHistoryService;
	
	@Autowired
	private AuthorizationHelper authorizationHelper;

	@ResponseBody
	@RequestMapping(value = "", method = RequestMethod.GET)
	private CountedResult<SystemMessage> getSystemMessages(@RequestParam(required = false) Integer start,
			@RequestParam(required = false) Integer limit,
			@RequestParam(required = false, defaultValue = "id") String orderBy,
			@RequestParam(required = false, defaultValue = "ASC") SortDirection orderDirection) {
		// Listing builds no audit, so the check gets an empty callback; start and limit may be
		// null and are passed on unchanged, and results are ordered by id ascending unless the
		// caller chooses otherwise.
		authorizationHelper.assertFullAdministrationRights(() -> {});

		return systemMessageService.getSystemMessages(start, limit, orderBy, orderDirection);
	}

	@ResponseBody
	@RequestMapping(value = "", method = RequestMethod.POST)
	private void addSystemMessage(@RequestBody AddSystemMessageDto addSystemMessageDto, HttpServletRequest request) {
		// The audit builder is set up before the rights check so that the callback handed to the
		// check can already build a failure record from the DTO's audit parameters.
		AuditBuilder auditBuilder = AuditBuilder.getInstance()
				.type(AuditTypes.AUDIT_CREATE_SYSTEM_MESSAGE)
				.params(addSystemMessageDto.getAuditParams());
		authorizationHelper.assertFullAdministrationRights(() -> request.setAttribute("audit", auditBuilder.buildFailure()));
		try {
			SystemMessage systemMessage = addSystemMessageDto.toEntity();
			systemMessageService.save(systemMessage);
			request.setAttribute("audit", auditBuilder.buildSuccess());
		} catch (Exception e) {
			// A failure during conversion or saving still leaves a failure audit on the request,
			// and the same exception is rethrown unchanged; since the method declares no checked
			// exceptions, only unchecked ones can reach this point.
			request.setAttribute("audit", auditBuilder.buildFailure());
			throw e;
		}
	}

	@ResponseBody
	@RequestMapping(value = "/{id}", method = RequestMethod.DELETE)
	private void deleteMessage(@PathVariable long id, HttpServletRequest request) throws SystemMessageNotFoundException {
		AuditBuilder auditBuilder = AuditBuilder.getInstance()
				.type(AuditTypes.AUDIT_DELETE_SYSTEM_MESSAGE)
				.params(ImmutableMap.of("SYSTEM_MESSAGE_ID", id));

		authorizationHelper.assertFullAdministrationRights(() -> request.setAttribute("audit", auditBuilder.buildFailure()));

		try {
			// If get raises SystemMessageNotFoundException, the catch below records a failure
			// audit and rethrows, and handleNotFoundException answers with 404.
			SystemMessage systemMessage = systemMessageService.get(id);
			systemMessageService.delete(systemMessage);
			request.setAttribute("audit", auditBuilder.buildSuccess());
		} catch (Exception e) {
			request.setAttribute("audit", auditBuilder.buildFailure());
			throw e;
		}
	}

	@ResponseBody
	@RequestMapping(value = "/{id}", method = RequestMethod.PATCH)
	private ResponseEntity<?> updateMessageStatus(@PathVariable long id, @RequestParam boolean enabled,
			HttpServletRequest request) throws SystemMessageNotFoundException {
		AuditBuilder auditBuilder = AuditBuilder.getInstance()
				.type(AuditTypes.AUDIT_CHANGE_STATUS_SYSTEM_MESSAGE)
				.params(ImmutableMap.of("SYSTEM_MESSAGE_ID", id,
						"SYSTEM_MESSAGE_ENABLED", enabled));

		authorizationHelper.assertFullAdministrationRights(() -> {
			request.setAttribute("audit", auditBuilder.buildFailure());
		});

		try {
			SystemMessage systemMessage = systemMessageService.get(id);
			// The entity is loaded, its enabled flag is changed and it is passed to update; for
			// example, PATCH /systemMessage/7?enabled=false audits id 7 with enabled false and
			// disables message 7.
			systemMessage.setEnabled(enabled);
			systemMessageService.update(systemMessage);

			request.setAttribute("audit", auditBuilder.buildSuccess());
			return new ResponseEntity<>(HttpStatus.OK);
		} catch (Exception e) {
			request.setAttribute("audit", auditBuilder.buildFailure());
			throw e;
		}
	}

	@ResponseBody
	@RequestMapping(value = "/{messageId}/read", method = RequestMethod.POST)
	public ResponseEntity<?> markMessageAsRead(@PathVariable long messageId, @RequestParam(required = false) Boolean lastMessage, HttpServletRequest request)
			throws SystemMessageNotFoundException {
		// Unlike the other write handlers, this one makes no administration check.
		AuditBuilder auditBuilder = AuditBuilder.getInstance()
				.type(AuditTypes.AUDIT_READ_SYSTEM_MESSAGE);

		// A LinkedHashMap keeps SYSTEM_MESSAGE_ID ahead of SYSTEM_MESSAGE in the audit, and the
		// map is given to the builder before the lookup, so a failed lookup is still audited with
		// the id alone.
		Map<String, Object> params = new LinkedHashMap<>();
		params.put("SYSTEM_MESSAGE_ID", messageId);
		auditBuilder.params(params);

		try {
			SystemMessage systemMessage = systemMessageService.get(messageId);
			
			// Once the message is found, its text is added and the map is passed again, so a
			// success audit carries both the id and the text.
			params.put("SYSTEM_MESSAGE", systemMessage.getMessage());
			auditBuilder.params(params);

			systemMessageReadHistoryService.markAsRead(systemMessage, UserContext.current().getUser().getUserName());
			// Boolean.TRUE.equals treats a missing lastMessage (null) as false, so the session
			// flag showSystemMessages is cleared only when the client marks this as the last
			// message.
			if (Boolean.TRUE.equals(lastMessage)) {
				request.getSession().removeAttribute("showSystemMessages");
			}

			request.setAttribute("audit", auditBuilder.buildSuccess());
			return new ResponseEntity<>(HttpStatus.OK);
		} catch (Exception e) {
			request.setAttribute("audit", auditBuilder.buildFailure());
			throw e;
		}
	}
	
	@ResponseBody
	@RequestMapping(value = "/sanitize", method = RequestMethod.POST)
	public ResponseEntity<?> sanitizeMessage(@RequestBody String message) {		
		// The raw request body goes to the service, and the sanitized result is returned with 200;
		// no audit or rights check is made.
		return new ResponseEntity<>(systemMessageService.sanitizeMessage(message), HttpStatus.OK);
	}

	@ExceptionHandler(SystemMessageNotFoundException.class)
	@ResponseStatus(HttpStatus.NOT_FOUND)
	public @ResponseBody RestResult handleNotFoundException(Exception e) {
		// The exception message becomes the RestResult text, with the success flag set to false.
		return new RestResult(false, e.getMessage());
	}

}
