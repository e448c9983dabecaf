package com.talrarex.i18n;

import com.valdador.pwfl.util.SpringContext;
import com.valdador.pwfl.web.support.UserLocaleResolver;

import java.util.Locale;

import javax.servlet.http.HttpServletRequest;

import org.springframework.context.MessageSource;

/**
 * Messages of the program's bundle in the locale of a request, or in the default locale.
 */
public class I18N {

	private final Locale locale;

	public I18N() {
		this.locale = Locale.getDefault();
	}

	public I18N(HttpServletRequest request) {
		// The resolver keeps the locale in the session, so any instance of it reads the same.
		this.locale = new UserLocaleResolver().resolveLocale(request);
	}

	public String getString(String key) {
		return SpringContext.getBean(MessageSource.class).getMessage(key, null, locale);
	}
}
