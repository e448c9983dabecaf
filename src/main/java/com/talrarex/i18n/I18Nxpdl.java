/*
 * Translates an XPDL translation key for a locale. The translation service is asked for the key,
 * with a default read from the parsed XPDL packages. The key is split on "#" into package, process
 * and activity ids, and a trailing "description" selects the element's description instead of its
 * name. Where the package, process or activity is not found, the key itself is the default.
 */
package com.talrarex.i18n;

import com.talrarex.parser.wrapper.XpdlKey;
import com.talrarex.util.XpdlPackageManager;
import com.valdador.pwfl.translation.TranslationService;
import com.valdador.pwfl.util.SpringContext;
import com.valdador.pwfl.web.support.UserLocaleResolver;

import java.util.Arrays;
import java.util.Locale;

import javax.servlet.http.HttpServletRequest;

import org.enhydra.shark.xpdl.elements.Package;
import org.enhydra.shark.xpdl.elements.WorkflowProcess;
import org.enhydra.shark.xpdl.elements.XMLElement;

/**
 * Names and descriptions of XPDL elements by their {@link XpdlKey}: a stored translation, else the
 * name or description in the package, else the key.
 */
public class I18Nxpdl {

	private final Locale locale;

	public I18Nxpdl(HttpServletRequest request) {
		this(new UserLocaleResolver().resolveLocale(request));
	}

	public I18Nxpdl(Locale locale) {
		this.locale = locale;
	}

	public String getString(String key) {
		// Java evaluates the default before translate runs, so every call walks the packages, even
		// when a stored translation exists.
		return SpringContext.getBean(TranslationService.class).translate(key, locale, fromPackage(key));
	}

	private static String fromPackage(String key) {
		// For example, "pkg#proc#description" gives three parts; description is true and ids is
		// [pkg, proc], so the process's description is returned. A lone "description" is one part
		// and is read as a package id.
		String[] parts = key.split(XpdlKey.SEPARATOR);
		boolean description = parts.length > 1 && XpdlKey.DESCRIPTION.equals(parts[parts.length - 1]);
		String[] ids = description ? Arrays.copyOf(parts, parts.length - 1) : parts;
		Package xpdl = XpdlPackageManager.getInstance().getPackage(ids[0]);
		WorkflowProcess process = xpdl != null && ids.length > 1 ? xpdl.getWorkflowProcess(ids[1]) : null;
		// One id selects the package, two the process, and three or more the activity named by
		// ids[2]; any further ids are ignored.
		XMLElement element = ids.length == 1 ? xpdl : ids.length == 2 ? process
				: process != null ? process.getActivity(ids[2]) : null;
		if (element == null) {
			return key;
		}
		return description ? element.getDescription() : element.getName();
	}
}
