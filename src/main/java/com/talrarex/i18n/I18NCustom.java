package com.talrarex.i18n;

import com.valdador.pwfl.translation.TranslationService;
import com.valdador.pwfl.util.SpringContext;
import com.valdador.pwfl.web.support.UserLocaleResolver;

import java.util.Locale;

import javax.servlet.http.HttpServletRequest;

/**
 * Labels the program's users named themselves (classes, indices), in the request's language: a
 * stored translation of the label, else the label.
 */
public class I18NCustom {

	private final Locale locale;

	public I18NCustom(HttpServletRequest request) {
		this.locale = new UserLocaleResolver().resolveLocale(request);
	}

	public String getString(String key) {
		return SpringContext.getBean(TranslationService.class).translate(key, locale, key);
	}
}
