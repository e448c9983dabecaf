/*
 * Serves a REST API under the dashboards path for reading, creating, editing, deleting and sharing
 * dashboards, choosing default dashboards and editing the gadgets on them. Most writes run inside
 * a Hibernate transaction from TransactionWrapper, then record an audit entry through the private
 * audit helper. For each audit entry the handler reads the state it needs before changing
 * anything, because the entry lists values before and after the change. Dashboard edits rebuild
 * the share lists into maps keyed by USER, GROUP and ALL so that the audit can show which shares
 * were added or removed. The two exception handlers turn lookup and parsing failures into 404 and
 * 400 responses that carry the message.
 */
package com.valdador.pwfl.web.controller.api.dashboards;

import com.google.common.collect.ImmutableMap;
import com.valdador.plugin.dashboard.Dashboard;
import com.valdador.plugin.dashboard.DashboardService;
import com.valdador.plugin.dashboard.Gadget;
import com.valdador.plugin.dashboard.SystemDashboardService;
import com.valdador.plugin.dashboard.gadget.Layout;
import com.valdador.plugin.dashboard.web.support.GadgetLayout;
import com.valdador.plugin.dashboard.web.support.RestResult;
import com.valdador.plugin.dashboard.web.support.Share;
import com.valdador.plugin.dashboard.web.support.UpdateForm;
import com.valdador.plugin.dashboard.web.support.dto.DashboardDto;
import com.valdador.plugin.dashboard.web.support.dto.GadgetDashboardDto;
import com.valdador.plugin.dashboard.web.support.dto.GadgetDto;
import com.valdador.pwfl.administration.user.User;
import com.valdador.pwfl.administration.user.UserGroup;
import com.valdador.pwfl.administration.user.UserService;
import com.valdador.pwfl.administration.user.exception.GroupNotFoundException;
import com.valdador.pwfl.administration.user.exception.UserNotFoundException;
import com.valdador.pwfl.audit.builder.ManualAuditBuilder;
import com.valdador.pwfl.audit.util.AuditTypes;
import com.valdador.pwfl.dashboard.DashboardSharingService;
import com.valdador.pwfl.dashboard.exception.DashboardNotFoundException;
import com.valdador.pwfl.dashboard.exception.UnauthorizedException;
import com.valdador.pwfl.dashboard.internal.SystemDashboard;
import com.valdador.pwfl.dashboard.internal.UserDashboard;
import com.valdador.pwfl.dashboard.internal.sharing.DashboardShare;
import com.valdador.pwfl.dashboard.internal.sharing.EveryoneShare;
import com.valdador.pwfl.dashboard.internal.sharing.GroupShare;
import com.valdador.pwfl.dashboard.internal.sharing.UserShare;
import com.valdador.pwfl.dashboard.support.UserContext;
import com.valdador.pwfl.i18n.MessageHelperBean;
import com.valdador.pwfl.transaction.support.TransactionWrapper;
import com.valdador.pwfl.translation.ConfigElementTranslationsCache;
import com.valdador.pwfl.translation.TranslatedConfigElementType;
import com.valdador.pwfl.web.support.DashboardMapper;
import com.valdador.pwfl.web.support.GadgetDashboardMapper;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.ExceptionHandler;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.ResponseStatus;

/**
 * All handlers here share the dashboards prefix, and the two exception handlers at the end apply
 * only to exceptions thrown from this controller.
 */
@Controller
@RequestMapping("dashboards")
public class DashboardController extends RestSupport {
	private static final Logger log = LoggerFactory.getLogger(DashboardController.class);

	@Autowired
	private DashboardService dashboardService;
	@Autowired
	private SystemDashboardService systemDashboardService;
	@Autowired
	private DashboardSharingService sharingService;
	@Autowired
	private UserService userService;
	@Autowired
	private DashboardMapper dashboardMapper;
	@Autowired
	private GadgetDashboardMapper gadgetDashboardMapper;
	@Autowired
	private UserContext userContext;
	@Autowired
	private MessageHelperBean messageHelper;
	@Autowired
	private ConfigElementTranslationsCache configElementTranslationsCache;

	@RequestMapping(value = "{id}", method = RequestMethod.GET)
	public @ResponseBody GadgetDashboardDto getDashboard(@PathVariable String id,
			@RequestParam(required = false) boolean system) {
		// System dashboards are looked up by their string id for the current user; other
		// dashboards need a numeric id, so a non-numeric id reaches Long.valueOf and becomes a 400
		// through handleBadRequestException.
		Dashboard dashboard = system ? systemDashboardService.getSystemDashboardForUser(id, userContext.getUser())
				: dashboardService.getDashboard(Long.valueOf(id));
		return gadgetDashboardMapper.fromDashboard(dashboard);
	}

	@RequestMapping(method = RequestMethod.POST)
	public @ResponseBody RestResult createDashboard(@RequestParam String name, @RequestParam String description,
			@RequestParam(required = false) String importDashboard,
			@RequestParam(required = false) boolean system,
			@RequestParam(required = false) Long userId,
			@RequestParam(required = false) String abbreviation,
			@RequestParam(required = false) String color) {
		return TransactionWrapper.get().doInHibernateTransaction(transaction -> {
			Date started = new Date();
			User user;
			// An explicit userId must resolve to a user, or the request fails as not found.
			// Without a userId the context user is used, and if that is null the dashboard is
			// created without an owner.
			if (userId != null) {
				user = userService.getUser(userId, "groups");
				if (user == null) {
					throw new UserNotFoundException();
				}
			}
			else {
				user = userContext.getUser();
			}
			Dashboard dashboard;
			if (user != null) {
				dashboard = dashboardService.createDashboard(user, name, description, abbreviation, color);
			} else {
				dashboard = dashboardService.createDashboard(name, description,  abbreviation, color);
			}
			// A dashboard built from another one copies that dashboard's gadgets. Otherwise it
			// gets the single introduction gadget at width 4, and updateDashboard is called so
			// that the width change is saved.
			if (StringUtils.isNotBlank(importDashboard)) {
				Dashboard baseDashboard = system ? systemDashboardService.getSystemDashboardForUser(importDashboard, user)
						: dashboardService.getDashboard(Long.valueOf(importDashboard));
				dashboardService.importGadgets(dashboard, baseDashboard);
			} else {
				Gadget gadget = dashboardService.addGadget(dashboard, "com.valdador.plugin-dashboard:introduction-gadget");
				gadget.getLayout().setWidth(4);
				dashboardService.updateDashboard(dashboard);
			}
			Map<String, Object> params = new LinkedHashMap<>();
			params.put("DASHBOARD_NAME", dashboard.getName());
			params.put("DASHBOARD_DESCR", dashboard.getDescription());
			// Abbreviation and color are audited only for UserDashboard instances, because the
			// Dashboard interface does not expose them.
			if(dashboard instanceof UserDashboard) {
				params.put("DASHBOARD_ABBREVIATION", ((UserDashboard) dashboard).getAbbreviation());
				params.put("DASHBOARD_COLOR", ((UserDashboard) dashboard).getColor());
			}
			// The source dashboard is looked up a second time here only to put its name in the
			// audit parameters.
			if (StringUtils.isNotBlank(importDashboard)) {
				Dashboard baseDashboard = system ? systemDashboardService.getSystemDashboardForUser(importDashboard, user)
						: dashboardService.getDashboard(Long.valueOf(importDashboard));
				params.put("DASHBOARD_IMPORT_GADGETS_FROM", baseDashboard.getName());
			}
			audit(AuditTypes.AUDIT_DASHBOARD_CREATED, true, started, params);
			
			return RestResult.success();
		});
	}

	@RequestMapping(value = "{id}", method = RequestMethod.POST)
	public @ResponseBody RestResult updateDashboard(@PathVariable Long id, UpdateForm updateForm)
			throws UnauthorizedException {
		
		return TransactionWrapper.get().doInHibernateTransaction(transaction -> {
			Date started = new Date();
			// A missing id gives a 404 and a system dashboard gives a 400; only UserDashboard can
			// be edited here.
			Dashboard dashboard = dashboardService.getDashboard(id);
			if (dashboard == null) {
				throw new DashboardNotFoundException();
			}
			if (dashboard instanceof SystemDashboard) {
				throw new IllegalArgumentException("System dashboard cannot be updated");
			}
			UserDashboard userDashboard = (UserDashboard) dashboard;
			
			// The audit parameters must be built before the setters below run, since they pair
			// each old value with the new one, for example "Sales > Q3" for the name.
			Map<String, Object> auditParams = updateDashboardAuditParams(userDashboard, updateForm);
			
			userDashboard.setName(updateForm.getName());
			userDashboard.setDescription(updateForm.getDescription());
			// The abbreviation is stored in upper case, so "ab" is saved as "AB"; a null
			// abbreviation stays null.
			userDashboard.setAbbreviation(updateForm.getAbbreviation() != null ? updateForm.getAbbreviation().toUpperCase() : null);
			userDashboard.setColor(updateForm.getColor().name());
			// Every existing share is removed first and then rebuilt from the form, so shares left
			// out of the form are dropped. Share types other than USER, GROUP and ALL are ignored.
			sharingService.stopSharing(dashboard);
			if (updateForm.getShares() != null) {
				for (Share share : updateForm.getShares()) {
					if ("USER".equals(share.getType())) {
						sharingService.shareToUser(userService.getUser(share.getResource()), dashboard);
					} else if ("GROUP".equals(share.getType())) {
						sharingService.shareToGroup(userService.getGroup(share.getResource()), dashboard);
					} else if ("ALL".equals(share.getType())) {
						sharingService.shareToEveryone(dashboard);
					}
				}
			}
			
			// Cached translations for this dashboard are invalidated because its name and
			// description may have changed.
			this.configElementTranslationsCache.invalidateTranslations(TranslatedConfigElementType.USER_DASHBOARD, userDashboard.getId());
			
			audit(AuditTypes.AUDIT_DASHBOARD_CHANGED, true, started, auditParams);
			
			return RestResult.success();
		});
	}

	/**
	 * Builds the audit map for an edit, with each entry written as "old > new". The description
	 * appears only if one side is non-blank; a null side prints as "null". Share entries are added
	 * only when sharesNotChanged reports a difference.
	 */
	private Map<String, Object> updateDashboardAuditParams(UserDashboard oldDashboard, UpdateForm newDashboard) {
		Map<String, Object> params = new LinkedHashMap<>();
		params.put("DASHBOARD_NAME", oldDashboard.getName() + " > " + newDashboard.getName());
		
		if (StringUtils.isNotBlank(oldDashboard.getDescription()) || StringUtils.isNotBlank(newDashboard.getDescription())) {
			params.put("DASHBOARD_DESCR", oldDashboard.getDescription() + " > " + newDashboard.getDescription());
		}
		params.put("DASHBOARD_ABBREVIATION", oldDashboard.getAbbreviation() + " > " + newDashboard.getAbbreviation());
		params.put("DASHBOARD_COLOR", oldDashboard.getColor() + " > " + newDashboard.getColor().getCode());
		
		Map<String, List<Long>> oldShares = getOldShares(oldDashboard);
		Map<String, List<Long>> newShares = getNewShares(newDashboard);
		
		if (sharesNotChanged(oldShares, newShares)) {
			return params;
		}
		
		prepareOldSharesParams(params, oldShares, newShares);
		
		prepareNewSharesParams(params, oldShares, newShares);
		
		return params;
	}

	/**
	 * Records what the form adds. If the new state is shared with everyone, one localized ALL
	 * message replaces the per-user and per-group lists.
	 */
	private void prepareNewSharesParams(Map<String, Object> params, Map<String, List<Long>> oldShares, Map<String, List<Long>> newShares) {
		boolean newSharesAll = newShares.containsKey("ALL");
		if (newSharesAll) {
			
			params.put("DASHBOARD_SHARES_ADDED", messageHelper.getMessage("AUDIT_PARAM_DASHBOARD_SHARES_ALL"));
		} else {
			String addedUserShares = prepareDifferencesInShares(newShares, oldShares, "USER");
			if (StringUtils.isNotBlank(addedUserShares)) {
				params.put("DASHBOARD_SHARES_ADDED_USERS", addedUserShares);
			}
			String addedGroupShares = prepareDifferencesInShares(newShares, oldShares, "GROUP");
			if (StringUtils.isNotBlank(addedGroupShares)) {
				params.put("DASHBOARD_SHARES_ADDED_GROUPS", addedGroupShares);
			}
		}
	}

	/**
	 * Mirrors prepareNewSharesParams for removals. If the old state was shared with everyone, the
	 * removal is reported as the ALL message, even if users or groups were also listed.
	 */
	private void prepareOldSharesParams(Map<String, Object> params, Map<String, List<Long>> oldShares, Map<String, List<Long>> newShares) {
		boolean oldSharesAll = oldShares.containsKey("ALL");
		if (oldSharesAll) {
			params.put("DASHBOARD_SHARES_REMOVED", messageHelper.getMessage("AUDIT_PARAM_DASHBOARD_SHARES_ALL"));
		} else {
			String removedUserShares = prepareDifferencesInShares(oldShares, newShares, "USER");
			if (StringUtils.isNotBlank(removedUserShares)) {
				params.put("DASHBOARD_SHARES_REMOVED_USERS", removedUserShares);
			}
			String removedGroupShares = prepareDifferencesInShares(oldShares, newShares, "GROUP");
			if (StringUtils.isNotBlank(removedGroupShares)) {
				params.put("DASHBOARD_SHARES_REMOVED_GROUPS", removedGroupShares);
			}
		}
	}

	/**
	 * Returns the names of ids in firstShares that are not in secondShares, joined by newlines.
	 * Both maps always hold USER and GROUP lists, so get never returns null here. Example: first
	 * USER [3, 7] and second USER [7] gives one line for user 3, formatted as "Full Name (login)".
	 * Group names are used for GROUP.
	 */
	private String prepareDifferencesInShares(Map<String, List<Long>> firstShares, Map<String, List<Long>> secondShares, String dashboardShareType) {
		List<Long> diffResources = firstShares.get(dashboardShareType).stream()
				.filter(oldUser -> !secondShares.get(dashboardShareType).contains(oldUser))
				.collect(Collectors.toList());

		if (CollectionUtils.isNotEmpty(diffResources)) {
			StringBuilder diffResourcesStringBuilder = new StringBuilder();
			diffResources.forEach(resource -> {
				String resourceName = "";
				if ("USER".equals(dashboardShareType)) {
					User user = userService.getUser(resource);
					resourceName = user.getFullName() + " (" + user.getUserName() + ")";
				} else if ("GROUP".equals(dashboardShareType)) {
					UserGroup group = userService.getGroup(resource);
					resourceName = group.getName();
				}
				if (diffResourcesStringBuilder.length() > 0) {
					diffResourcesStringBuilder.append("\n");
				}
				diffResourcesStringBuilder.append(resourceName);
			});
			return diffResourcesStringBuilder.toString();
		} else {
			return "";
		}
	}

	/**
	 * The ALL key is present only when a share with everyone exists. ALL on both sides counts as
	 * unchanged, and ALL on only one side counts as changed. Without ALL, the user and group id
	 * lists are compared with List.equals, so the same ids in a different order count as a change.
	 */
	private boolean sharesNotChanged(Map<String, List<Long>> oldShares, Map<String, List<Long>> newShares) {
		if (oldShares.isEmpty() && newShares.isEmpty()) {
			return true;
		} else if (oldShares.containsKey("ALL") && newShares.containsKey("ALL")) {
			return true;
		} else if (!oldShares.containsKey("ALL") && !newShares.containsKey("ALL")) {
			List<Long> oldUserShares = oldShares.get("USER");
			List<Long> newUserShares = newShares.get("USER");
			List<Long> oldGroupShares = oldShares.get("GROUP");
			List<Long> newGroupShares = newShares.get("GROUP");
			return (oldUserShares.equals(newUserShares) && oldGroupShares.equals(newGroupShares));
		} else {
			return false;
		}
	}

	/**
	 * Converts the stored shares into the id map. USER and GROUP always start empty, and ALL is
	 * added as a key with no ids when an EveryoneShare is present.
	 */
	private Map<String, List<Long>> getOldShares(UserDashboard oldDashboard) {
		Map<String, List<Long>> oldShares = new HashMap<>();
		oldShares.put("USER", new ArrayList<>());
		oldShares.put("GROUP", new ArrayList<>());
		if (oldDashboard.getDashboardShares() != null) {
			for (DashboardShare dashboardShare : oldDashboard.getDashboardShares()) {
				if (dashboardShare instanceof UserShare) {
					oldShares.get("USER").add(((UserShare) dashboardShare).getUser().getObjectId());
				} else if (dashboardShare instanceof GroupShare) {
					oldShares.get("GROUP").add(((GroupShare) dashboardShare).getGroup().getObjectId());
				} else if (dashboardShare instanceof EveryoneShare) {
					// computeIfAbsent keeps one ALL entry even if several EveryoneShare objects
					// are present.
					oldShares.computeIfAbsent("ALL", shareType -> new ArrayList<>());
				} else {
					log.error("Unknown DashboardShare object type " + dashboardShare.getClass());
				}
			}
		}
		return oldShares;
	}

	/**
	 * Builds the same map shape as getOldShares from the submitted form, so that the two can be
	 * compared key by key.
	 */
	private Map<String, List<Long>> getNewShares(UpdateForm newDashboard) {
		Map<String, List<Long>> newShares = new HashMap<>();
		newShares.put("USER", new ArrayList<>());
		newShares.put("GROUP", new ArrayList<>());
		if (newDashboard.getShares() != null) {
			for (Share dashboardShare : newDashboard.getShares()) {
				if (dashboardShare.getType().equals("USER")) {
					newShares.get("USER").add(dashboardShare.getResource());
				} else if (dashboardShare.getType().equals("GROUP")) {
					newShares.get("GROUP").add(dashboardShare.getResource());
				} else if (dashboardShare.getType().equals("ALL")) {
					newShares.computeIfAbsent("ALL", shareType -> new ArrayList<>());
				} else {
					log.error("Unknown DashboardShare object type " + dashboardShare.getClass());
				}
			}
		}
		return newShares;
	}

	@RequestMapping(value = "{id}", method = RequestMethod.DELETE)
	@ResponseBody
	public void deleteDashboard(@PathVariable Long id) {
		Date started = new Date();
		// The dashboard is fetched before deletion so that its name is still available for the
		// audit entry.
		Dashboard dashboard = dashboardService.getDashboard(id);
		dashboardService.deleteDashboard(id);
		
		Map<String, Object> params = ImmutableMap.of(
				"DASHBOARD_NAME", dashboard.getName());
		audit(AuditTypes.AUDIT_DASHBOARD_REMOVED, true, started, params);
	}

	@RequestMapping(value = { "primary", "default" }, method = RequestMethod.GET)
	@ResponseBody
	public DashboardDto getDefaultDashboard(@RequestParam(value = "user", required = false) Long userId,
			@RequestParam(value = "group", required = false) Long groupId) throws GroupNotFoundException {
		User user = null;
		UserGroup userGroup = null;
		
		// The target is chosen in order: an explicit user first, then a group, then the current
		// user. An id that does not resolve gives a 404.
		if (userId != null) {
			user = userService.getUser(userId, "groups");
			if (user == null) {
				throw new UserNotFoundException("User with id [" + userId + "] not found");
			}
		} else if (groupId != null) {
			userGroup = userService.getGroup(groupId);
			if (userGroup == null) {
				throw new GroupNotFoundException("Group with id [" + groupId + "] not found");
			}
		} else {
			user = getCurrentUser();
		}
		
		Dashboard dashboard = null;
		
		if (userGroup != null) {
			dashboard = dashboardService.getDefaultDashboard(userGroup);
		} else {
			dashboard  = dashboardService.getDefaultDashboard(user);
		}
		// Returns null rather than an error when the user or group has no default dashboard.
		return dashboard != null ? dashboardMapper.fromDashboard(dashboard) : null;
	}

	@RequestMapping(value = { "{id}/primary", "{id}/default" }, method = RequestMethod.POST)
	@ResponseBody
	public RestResult setUserDefaultDashboard(@PathVariable String id,
			@RequestParam(value = "user", required = false) Long userId,
			@RequestParam(value = "group", required = false) Long groupId,
			@RequestParam(required = false) boolean system)
			throws UnauthorizedException, GroupNotFoundException {
		
		return TransactionWrapper.get().doInSneakyHibernateTransaction(transaction -> {
			Date started = new Date();
			
			// With system set, the id is a system dashboard id. Otherwise getRequiredDashboard is
			// used with a numeric id.
			Dashboard dashboard = system ? systemDashboardService.getSystemDashboardForUser(id, userContext.getUser()) 
					: dashboardService.getRequiredDashboard(Long.valueOf(id));
			
			String resourceName;
			DashboardDto previousDefaultDashboard;
			
			if (userId != null) {
				User user = userService.getUser(userId, new String[] {"groups"});
				if (user == null) {
					throw new UserNotFoundException("User with ID [" + userId + "] not found");
				}
				
				resourceName = user.getUserName();
				// The previous default is read through getDefaultDashboard before the new one is
				// set, because reading it afterwards would return the dashboard just assigned.
				previousDefaultDashboard = getDefaultDashboard(user.getObjectId(), null);
				
				dashboardService.setUserDefaultDashboard(user, dashboard);
				
			} else if (groupId != null) {
				UserGroup userGroup = userService.getGroup(groupId);
				if (userGroup == null) {
					throw new GroupNotFoundException("Group with id [" + groupId + "] not found");
				}
				
				resourceName = userGroup.getName();
				previousDefaultDashboard = getDefaultDashboard(null, userGroup.getObjectId());
				
				dashboardService.setGroupDefaultDashboard(userGroup, dashboard);
			} else {
				User user = getCurrentUser();
				
				resourceName = user.getUserName();
				previousDefaultDashboard = getDefaultDashboard(user.getObjectId(), null);
				
				dashboardService.setUserDefaultDashboard(user, dashboard);
			}
			
			// When there was no previous default, or it has no name, the audit shows the localized
			// message for the key brak.
			String previousDefaultDashboardName = previousDefaultDashboard != null && previousDefaultDashboard.getName() != null 
					? previousDefaultDashboard.getName() : messageHelper.getMessage("brak");
			
			Map<String, Object> params = ImmutableMap.of(
					"USER_NAME", resourceName,
					"PREVIOUS_DEFAULT_DASHBOARD_NAME", previousDefaultDashboardName,
					"NEW_DEFAULT_DASHBOARD_NAME", dashboard.getName());
			audit(AuditTypes.AUDIT_DASHBOARD_DEFAULT_CHANGED, true, started, params);
			
			return new RestResult(true);
		});
	}

	@RequestMapping(value = "{id}/gadgets", method = RequestMethod.POST)
	public @ResponseBody GadgetDto addGadget(@PathVariable Long id, @RequestParam String gadget,
			@RequestParam(required = false) Integer order) throws UnauthorizedException {
		
		return TransactionWrapper.get().doInHibernateTransaction(transaction -> {	
			Dashboard dashboard = dashboardService.getDashboard(id);
			if (dashboard == null) {
				throw new DashboardNotFoundException();
			}
			// The optional order is written onto the new gadget's layout, and updateDashboard
			// saves both the gadget and that change.
			Gadget addedGadget = dashboardService.addGadget(dashboard, gadget);
			if (order != null) {
				addedGadget.getLayout().setOrder(order);
			}
			dashboardService.updateDashboard(dashboard);
			return GadgetDto.create(addedGadget);
		});
	}

	@RequestMapping(value = "{id}/gadgets/{gadgetId}", method = RequestMethod.DELETE)
	public @ResponseBody void removeGadget(@PathVariable Long id, @PathVariable Long gadgetId)
			throws UnauthorizedException {
		
		// Removal uses the same not-found check as the other gadget handlers, but does not run
		// inside TransactionWrapper and is not audited.
		Dashboard dashboard = dashboardService.getDashboard(id);
		if (dashboard == null) {
			throw new DashboardNotFoundException();
		}
		dashboardService.removeGadget(dashboard, gadgetId);
	}

	@RequestMapping(value = "{id}/save", method = RequestMethod.PUT)
	public @ResponseBody void saveLayout(@PathVariable Long id, @RequestBody List<GadgetLayout> layouts)
			throws UnauthorizedException {
		
		TransactionWrapper.get().doInHibernateTransaction(transaction -> {	
			Dashboard dashboard = dashboardService.getDashboard(id);
			if (dashboard == null) {
				throw new DashboardNotFoundException();
			}
			
			// Each submitted layout is matched to a gadget by id. Order, collapsed state, height,
			// width and X position are all overwritten, and the dashboard is saved once after the
			// loop.
			for (GadgetLayout newLayout : layouts) {
				Gadget gadget = dashboard.getGadget(newLayout.getGadgetId());
				Layout layout = gadget.getLayout();
				layout.setOrder(newLayout.getOrder());
				layout.setCollapsed(newLayout.isCollapsed());
				layout.setHeight(newLayout.getHeight());
				layout.setWidth(newLayout.getWidth());
				layout.setPositionX(newLayout.getPositionX());
			}
			
			dashboardService.updateDashboard(dashboard);
		});
	}

	/**
	 * Writes one audit record for the current user's user name. The stop time is taken here, so
	 * the recorded span runs from the handler's started time to the end of its work.
	 */
	private void audit(AuditTypes type, boolean success, Date started, Map<String, Object> params) {
		ManualAuditBuilder.getInstance()
				.type(type)
				.username(getCurrentUser().getUserName())
				.params(params)
				.success(success)
				.started(started)
				.stopped(new Date())
				.build()
				.log();
	}

	/**
	 * Lookup failures become 404 responses whose RestResult is false and carries the exception
	 * message.
	 */
	@ExceptionHandler({ DashboardNotFoundException.class, UserNotFoundException.class, GroupNotFoundException.class })
	@ResponseStatus(HttpStatus.NOT_FOUND)
	public @ResponseBody RestResult handleNotFoundException(Exception e) {
		return new RestResult(false, e.getMessage());
	}

	/**
	 * A NumberFormatException from Long.valueOf on an id such as "abc", or an
	 * IllegalArgumentException such as the refusal to edit a system dashboard, becomes a 400
	 * response with the message.
	 */
	@ExceptionHandler({ IllegalArgumentException.class, NumberFormatException.class })
	@ResponseStatus(HttpStatus.BAD_REQUEST)
	public @ResponseBody RestResult handleBadRequestException(Exception e) {
		return new RestResult(false, e.getMessage());
	}
}
