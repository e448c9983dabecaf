/*
 * Serves configuration transfer as JSON: reading the base configuration, validating a posted one
 * for export, importing one, and stripping unneeded elements from one read from a file, plus
 * listing the plugins that can be transferred. Every body is converted by a Gson from
 * prepareGsonForPlugins, which picks the concrete plugin DTO class from each plugin entry's
 * "pluginId" field. getBase, exportConf and importConf first check the session user's system admin
 * right and answer 403 with no body when it is missing. Errors come back as a JsonMessage with
 * success false and HTTP 200. getBase, exportConf, cleanConf and the unreadable-body handler store
 * an audit record in the "audit" request attribute.
 */
package com.valdador.pwfl.web.controller.api.system;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.talrarex.database.authorization.RightTreeBuilder;
import com.talrarex.util.Authorization;
import com.valdador.pwfl.audit.builder.AuditBuilder;
import com.valdador.pwfl.audit.util.AuditTypes;
import com.valdador.pwfl.configuration.ConfigurationExportService;
import com.valdador.pwfl.configuration.ConfigurationImportService;
import com.valdador.pwfl.configuration.dto.ConfigurationDtoRoot;
import com.valdador.pwfl.configuration.dto.plugins.PluginConfigurationDtoRoot;
import com.valdador.pwfl.configuration.plugins.PluginConfigurationService;
import com.valdador.pwfl.configuration.plugins.PluginConfigurationTransferSupportService;
import com.valdador.pwfl.core.type.support.RuntimeTypeAdapterFactory;
import com.valdador.pwfl.plugin.modules.configurationTransfer.PluginConfigurationTransferDefinition;
import com.valdador.pwfl.web.util.JsonMessage;

import java.sql.SQLException;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.http.converter.HttpMessageNotReadableException;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.ExceptionHandler;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.ResponseStatus;

@Controller
@RequestMapping("/system/configuration/transfer")
public class ConfigurationTransferController {

	private static final Logger log = LoggerFactory.getLogger(ConfigurationTransferController.class);

	@Autowired
	private ConfigurationImportService configurationImportService;

	@Autowired
	private ConfigurationExportService configurationExportService;

	@Autowired
	private PluginConfigurationService pluginConfigurationService;
	
	@Autowired
    private PluginConfigurationTransferSupportService pluginConfigurationTransferSupportService;
	
	/**
	 * Returns the base configuration as JSON text with status 200; the audit record is built only
	 * after the admin check passes.
	 */
	@ResponseBody
	@RequestMapping
	public ResponseEntity<String> getBase(HttpSession session, HttpServletRequest request) throws SQLException {
		if (loggedUserHasAdminRights(session)) {
			AuditBuilder configTransferAudit = AuditBuilder.getInstance().type(AuditTypes.AUDIT_CONFIG_TRANSFER_GET_FROM_BASE);
			
			ConfigurationDtoRoot config = configurationExportService.getBaseConfiguration();
	    	
			Gson gson = prepareGsonForPlugins();
			String json = gson.toJson(config);
	
			request.setAttribute("audit", configTransferAudit.success(true).build());
			return new ResponseEntity<>(json, HttpStatus.OK);
		}
		return new ResponseEntity<>(HttpStatus.FORBIDDEN);
	}
	
	/**
	 * Parses the posted JSON and lets ConfigurationExportService clean and validate it in place,
	 * then returns the re-serialized root in the data field. Any exception while parsing or
	 * validating goes to configTransferError, which audits the failure.
	 */
	@RequestMapping(value = "export", method = RequestMethod.POST)
	public ResponseEntity<JsonMessage> exportConf(HttpSession session, HttpServletRequest request, @RequestBody String config) throws SQLException {
		if (loggedUserHasAdminRights(session)) {
			
			AuditBuilder configTransferAudit = AuditBuilder.getInstance().type(AuditTypes.AUDIT_CONFIG_TRANSFER_EXPORT);
	    	
			try {	
				Gson gson = prepareGsonForPlugins();
				// One Gson instance both reads and writes, so plugin subtypes survive the round
				// trip with their "pluginId" tag.
				ConfigurationDtoRoot root = gson.fromJson(config, ConfigurationDtoRoot.class);

				configurationExportService.cleanAndValidConfig(root);
	
				JsonMessage response = new JsonMessage();
				response.setData(gson.toJson(root));
				response.setSuccess(true);
				request.setAttribute("audit", configTransferAudit.success(true).build());
				
				return new ResponseEntity<>(response, HttpStatus.OK);

			} catch (Exception e) {
				return configTransferError(request, configTransferAudit, e);
			}
		}
		return new ResponseEntity<>(HttpStatus.FORBIDDEN);
	}

	/**
	 * Parses the JSON and passes it to ConfigurationImportService together with the optional
	 * default password, the default group and the scheduled-task flag; the flag defaults to true
	 * when absent. Failures are logged and reported with 200 and success false.
	 */
	@RequestMapping(value = "import", method = RequestMethod.POST)
	public ResponseEntity<JsonMessage> importConf(HttpSession session, @RequestBody String config,
												  @RequestParam(value = "defaultPassword", required = false) String defaultPassword,
												  @RequestParam(value = "defaultGroup", required = false) String defaultGroup,
												  @RequestParam(value = "deactivateScheduledTasks", required=false, defaultValue="true") Boolean deactivateScheduledTasks) throws SQLException {
		if (loggedUserHasAdminRights(session)) {
			try {
				Gson gson = prepareGsonForPlugins();
				ConfigurationDtoRoot root = gson.fromJson(config, ConfigurationDtoRoot.class);
				
				configurationImportService.importConfiguration(root, defaultPassword, defaultGroup, deactivateScheduledTasks);

				JsonMessage response = new JsonMessage();
				response.setSuccess(true);
				return new ResponseEntity<>(response, HttpStatus.OK);
				
			} catch (Exception e) {
				JsonMessage response = new JsonMessage();
				// When the message is null it falls back to "Error:" plus the exception's
				// toString, so the client always gets some text.
				response.setErrorMsg((e.getMessage() != null) ? e.getMessage() : ("Error:" + e));
				response.setSuccess(false);
				log.error(e.getMessage(), e);
				return new ResponseEntity<>(response, HttpStatus.OK);
			}
		}
		return new ResponseEntity<>(HttpStatus.FORBIDDEN);
	}
	
	/**
	 * Parses a configuration read from a file, has ConfigurationImportService remove unnecessary
	 * elements from it, and returns the reduced JSON in the data field. It is audited under the
	 * file transfer type on both success and failure.
	 */
	@RequestMapping(value = "clean", method = RequestMethod.POST)
	public ResponseEntity<JsonMessage> cleanConf(HttpServletRequest request, @RequestBody String config) {
		AuditBuilder configTransferAudit = AuditBuilder.getInstance().type(AuditTypes.AUDIT_CONFIG_TRANSFER_GET_FROM_FILE);
		try {
			Gson gson = prepareGsonForPlugins();
			ConfigurationDtoRoot root = gson.fromJson(config, ConfigurationDtoRoot.class);

			configurationImportService.removeUnnecessaryElements(root);

			JsonMessage response = new JsonMessage();
			response.setData(gson.toJson(root));
			response.setSuccess(true);
			request.setAttribute("audit", configTransferAudit.success(true).build());
			
			return new ResponseEntity<>(response, HttpStatus.OK);

		} catch (Exception e) {
			return configTransferError(request, configTransferAudit, e);
		
		}
	}
	
	@ResponseBody
	@RequestMapping(value = "availablePlugins", method = RequestMethod.GET)
	public List<String> availablePlugins() {
		// Delegates straight to the support service; the list is written as the JSON response
		// body.
		return pluginConfigurationTransferSupportService.getAvailablePluginsToTransfer();
    }
	
	/**
	 * Handles request bodies that Spring cannot read for any mapping in this controller. They are
	 * audited as a failed file transfer and answered through the shared error path.
	 */
	@ExceptionHandler(HttpMessageNotReadableException.class)
	@ResponseStatus(value = HttpStatus.INTERNAL_SERVER_ERROR)
	@ResponseBody
	public ResponseEntity<JsonMessage> handleHttpMessageNotReadableException(HttpServletRequest request, Exception e) {
		AuditBuilder configTransferAudit = AuditBuilder.getInstance().type(AuditTypes.AUDIT_CONFIG_TRANSFER_GET_FROM_FILE);
		return configTransferError(request, configTransferAudit, e);
	}
	
	/**
	 * Shared failure path: logs with the stack trace, marks the audit as failed and stores it, and
	 * still answers 200 so the client reads success false from the body.
	 */
	private ResponseEntity<JsonMessage> configTransferError(HttpServletRequest request, AuditBuilder configTransferAudit, Exception e) {
		JsonMessage response = new JsonMessage();
		response.setErrorMsg((e.getMessage() != null) ? e.getMessage() : ("Error:" + e));
		response.setSuccess(false);
		log.error(e.getMessage(), e);

		request.setAttribute("audit", configTransferAudit.success(false).build());
		return new ResponseEntity<>(response, HttpStatus.OK);
	}
	
	/**
	 * Reads the user name from the session and asks Authorization.checkRight for the system admin
	 * right. Only a result of exactly 0 counts as granted; any other value counts as denied.
	 */
	private boolean loggedUserHasAdminRights(HttpSession session) throws SQLException {
		String username = (String) session.getAttribute("username");
    	int rights = Authorization.checkRight(RightTreeBuilder.builder().system().admin().build(), username, false, false);
        return rights == 0;
    }
	
	
	/**
	 * Builds a Gson whose adapter factory reads each PluginConfigurationDtoRoot's "pluginId" field
	 * to choose its class. Each plugin transfer definition that has a DTO class registers it under
	 * its plugin id, and definitions without one are skipped. The base class is registered last
	 * under a fixed label for entries not bound to a plugin. HTML escaping is turned off so
	 * characters like < and & stay literal. The definitions are read again on each call.
	 */
	private Gson prepareGsonForPlugins() {
		
		RuntimeTypeAdapterFactory<PluginConfigurationDtoRoot> pluginDtoAdapterFactory = 
				  	RuntimeTypeAdapterFactory.of(PluginConfigurationDtoRoot.class, "pluginId");
		
		List<PluginConfigurationTransferDefinition> pluginConfigDefinitions = pluginConfigurationService.getAllPluginTransferDefinitions();
		
    	for (PluginConfigurationTransferDefinition pluginConfigDef : pluginConfigDefinitions) {
    		if (pluginConfigDef.getConfigurationDtoRootClass() != null) {
    			@SuppressWarnings("rawtypes")
				Class clazz =  pluginConfigDef.getConfigurationDtoRootClass();
		    	pluginDtoAdapterFactory.registerSubtype(clazz, pluginConfigDef.getPluginId());
    		}
    	}
    	pluginDtoAdapterFactory.registerSubtype(PluginConfigurationDtoRoot.class, "com.valdador.noplugin-default");

		GsonBuilder gsonBuilder = new GsonBuilder()
		.disableHtmlEscaping()
	    .registerTypeAdapterFactory(pluginDtoAdapterFactory);
		
	    return gsonBuilder.create();
	}
}
