/*
 * Provides the JSON authentication endpoints: logout by invalidating the session, the list of
 * login domains, and login with either a plain reply or a 303 redirect. Both login paths pass the
 * credentials and the current session to UserAuthorization, then apply an optional language
 * through UserLocaleResolver via setLocale. The JSON login also builds an audit record from the
 * user name, the domain and the non-blank device details, and stores it as the "audit" request
 * attribute on every handled outcome. The redirect login follows its target only when
 * isLocalRedirect accepts it.
 */
package com.valdador.pwfl.web.controller.api.security;

import com.talrarex.security.authentication.AuthenticationInterceptor;
import com.valdador.pwfl.administration.user.Domain;
import com.valdador.pwfl.administration.user.DomainService;
import com.valdador.pwfl.administration.user.User;
import com.valdador.pwfl.administration.user.UserService;
import com.valdador.pwfl.audit.builder.AuditBuilder;
import com.valdador.pwfl.audit.util.AuditTypes;
import com.valdador.pwfl.web.dto.authentication.DomainDto;
import com.valdador.pwfl.web.exception.TranslatedException;
import com.valdador.pwfl.web.security.UserAuthorization;
import com.valdador.pwfl.web.security.UserAuthorizationResult;
import com.valdador.pwfl.web.security.exception.UserAuthorizationException;
import com.valdador.pwfl.web.support.UserLocaleResolver;
import com.valdador.pwfl.web.util.JsonMessage;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.stream.Collectors;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping(value = "/authentication")
public class AuthenticationController {

	private static final Logger log = LoggerFactory.getLogger(AuthenticationController.class);

	@Autowired
	private DomainService domainService;

	@Autowired
	private UserAuthorization userAuthorization;
	
	@Autowired
	private UserLocaleResolver resolver;
	
	@Autowired
	private UserService userService;


	@RequestMapping(value = "logout")
	@ResponseBody
	public JsonMessage logout(HttpServletRequest request) {
		// getSession(false) avoids creating a new session just to destroy it; with no session the
		// call still returns an empty JsonMessage.
		HttpSession session = request.getSession(false);
		if (session != null) {
			session.invalidate();
		}
		return new JsonMessage();
	}

	@RequestMapping(value = "domains", method = RequestMethod.GET)
	@ResponseBody
	public List<DomainDto> getDomainList() {
		List<Domain> domains = domainService.getDomainList();
		// The fixed default domain always comes first, ahead of every domain from DomainService,
		// so the list has at least one entry even when no domains are stored.
		DomainDto defaultDomain = new DomainDto("PlusWorkflow");
		List<DomainDto> domainsDto = new ArrayList<DomainDto>();
		domainsDto.add(defaultDomain);
		for (Domain domain : domains) {
			domainsDto.add(new DomainDto(domain));
		}
		return domainsDto;
	}

	@RequestMapping(value = "login", produces = "application/json;charset=UTF-8")
	@ResponseBody
	public String login(@RequestParam String userName, @RequestParam String password,
			@RequestParam(required = false) Long domainId, @RequestParam(required = false) String language,
			DeviceInfo deviceInfo, HttpServletRequest request, HttpServletResponse response) {
		// Audit parameters: domainId is stored as a string only when it is given, and device
		// fields are merged in after blank ones are dropped.
		Map<String, Object> parameters = new HashMap<>();
		parameters.put("username", userName);
		if (domainId != null) {
			parameters.put("domainId", domainId.toString());
		}
		parameters.putAll(collectDeviceInfoParams(deviceInfo));
		// The builder starts as a successful API login. Failure branches switch success to false,
		// and the finally block attaches the record either way.
		AuditBuilder auditBuilder = AuditBuilder.getInstance()
				.type(AuditTypes.AUDIT_LOG_IN_API).success(true);
		String operatingSystem = (deviceInfo != null) ? deviceInfo.getOperatingSystem() : "";
		// Mobile is decided only by the operating system name, compared case-insensitively, so
		// "android" or "ios" count. A missing DeviceInfo gives "" and so a non-mobile login.
		boolean isMobile = "Android".equalsIgnoreCase(operatingSystem) || "IOS".equalsIgnoreCase(operatingSystem);

		try {
			// getSession() creates the session when none exists and hands it to the authorizer; on
			// success the response body is the user id as plain text.
			UserAuthorizationResult authorizationResult = userAuthorization.authorizeUserWithMetaResult(userName, password,
					domainId, request.getSession(), true, isMobile);
			
			String userId = authorizationResult.getUserId();
			User user = userService.getUser(userId);
			// A user limited to SSO gets 403 even though the password check passed, and the
			// message text becomes the response body.
			if (user.isOnlySsoLogin()) {
				response.setStatus(HttpServletResponse.SC_FORBIDDEN);
				String msg = "User " + userName + " can only log in using SSO login";
				log.error(msg);
				auditBuilder.success(false);
				return msg;
			}
			
			// The locale is set only after every check has passed, so a rejected login leaves the
			// session locale unchanged.
			setLocale(request, language);
			// Logins with the universal password are audited under their own type, both here on
			// success and in the UserAuthorizationException branch on failure.
			if (authorizationResult.getLoginType() == AuthenticationInterceptor.LoginType.UNIVERSAL_PASSWORD) {
				auditBuilder.type(AuditTypes.AUDIT_LOG_IN_API_UNIVERSAL_PASSWORD);
			}
			return userId;
		} catch (TranslatedException e) {
			response.setStatus(HttpServletResponse.SC_FORBIDDEN);
			String msg = e.getMessageTranslated();
			log.warn(msg);
			auditBuilder = auditBuilder.success(false);
			return msg;
		} catch (UserAuthorizationException e) {
			response.setStatus(HttpServletResponse.SC_FORBIDDEN);
			String msg = e.getLocalizedMessage();
			log.warn(msg);
			auditBuilder = auditBuilder.success(false);
			if (e.getLoginType() == AuthenticationInterceptor.LoginType.UNIVERSAL_PASSWORD) {
				auditBuilder.type(AuditTypes.AUDIT_LOG_IN_API_UNIVERSAL_PASSWORD);
			}
			return msg;
		} finally {
			// Runs on success and on each caught failure, so the "audit" attribute is set for
			// every handled outcome. Parameters are attached here, after the branches may have
			// changed the type and success flag.
			request.setAttribute("audit", auditBuilder.params(parameters).build());
		}
	}

	/**
	 * Collects device fields into a map keyed by audit parameter name. Entries whose value is
	 * null, empty or whitespace are filtered out before collecting, which also keeps
	 * Collectors.toMap from failing on null values. For example, a device with only
	 * operatingSystem "Android" and appVersion "3" yields just those two entries, and a null
	 * DeviceInfo yields an empty map.
	 */
	private Map<String, String> collectDeviceInfoParams(DeviceInfo deviceInfo) {
		Map<String, String> params = new HashMap<>();
		if (deviceInfo != null) {
			params.put("operatingSystem", deviceInfo.getOperatingSystem());
			params.put("deviceModel", deviceInfo.getModel());
			params.put("operatingSystemVersion", deviceInfo.getOperatingSystemVersion());
			params.put("deviceManufacturer", deviceInfo.getManufacturer());
			params.put("deviceFingerprint", deviceInfo.getFingerprint());
			params.put("deviceId", deviceInfo.getDeviceId());
			params.put("internalSystemVersion", deviceInfo.getInternalSystemVersion());
			params.put("appVersion", deviceInfo.getAppVersion());
		}
		return params.entrySet().stream().filter(entry -> StringUtils.isNotBlank(entry.getValue()))
				.collect(Collectors.toMap(Map.Entry::getKey, Map.Entry::getValue));
	}

	/**
	 * A blank or missing language leaves the current locale alone. Otherwise the value is used as
	 * a bare language code, so "de" becomes new Locale("de") with no country.
	 */
	private void setLocale(HttpServletRequest request, String language) {
		if (StringUtils.isBlank(language)) {
			return;
		}

		resolver.setLocale(request, null, new Locale(language));		
	}

	/**
	 * Makes the same credential check as login, without the SSO, device or audit handling. On
	 * success it answers 303 See Other with the redirect URL as Location, and on failure 403 with
	 * the message body. A redirect value that cannot be parsed makes new URI throw
	 * URISyntaxException out of the method.
	 */
	@RequestMapping(value = "login/redirect")
	public ResponseEntity<?> rewriteCookie(@RequestParam String userName, @RequestParam String password,
			@RequestParam(required = false) Long domainId, @RequestParam(required = false) String language,
			@RequestParam("redirect") String redirectUrl, HttpServletRequest request, HttpServletResponse response)
			throws URISyntaxException {
		try {
			userAuthorization.authorizeUser(userName, password, domainId, request.getSession(), true);
			setLocale(request, language);
		} catch (TranslatedException e) {
			String msg = e.getMessageTranslated();
			log.warn(msg);
			return new ResponseEntity<>(msg, HttpStatus.FORBIDDEN);
		} catch (UserAuthorizationException e) {
			String msg = e.getLocalizedMessage();
			log.warn(msg);
			return new ResponseEntity<>(msg, HttpStatus.FORBIDDEN);
		}

		// The target is parsed only after authorization succeeded, so a rejected target yields 400
		// while the session stays authorized.
		URI location = new URI(redirectUrl);
		if (!isLocalRedirect(location, request)) {
			log.warn("Redirect location rejected: " + redirectUrl);
			return new ResponseEntity<>(HttpStatus.BAD_REQUEST);
		}

		HttpHeaders headers = new HttpHeaders();
		headers.setLocation(location);
		return new ResponseEntity<>(headers, HttpStatus.SEE_OTHER);
	}

	private boolean isLocalRedirect(URI location, HttpServletRequest request) {
		String scheme = location.getScheme();
		if (scheme == null && location.getRawAuthority() == null) {
			return true;
		}
		if (scheme != null && !"http".equalsIgnoreCase(scheme) && !"https".equalsIgnoreCase(scheme)) {
			return false;
		}
		String host = location.getHost();
		return host != null && host.equalsIgnoreCase(request.getServerName());
	}
}
