/*
 * Adds browser-hardening headers to each response before passing the request on, applied once per
 * request through OncePerRequestFilter.
 */
package com.valdador.pwfl.web.filter;

import com.valdador.pwfl.administration.configuration.DefinedSystemParameter;
import com.valdador.pwfl.administration.configuration.SystemProperties;

import java.io.IOException;

import javax.servlet.FilterChain;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.web.filter.OncePerRequestFilter;

public class HttpHeaderSecurity extends OncePerRequestFilter {
	@Override
	protected void doFilterInternal(HttpServletRequest httpRequest, HttpServletResponse httpResponse,
			FilterChain filterChain) throws ServletException, IOException {
		httpResponse.setHeader("X-XSS-Protection", "1; mode=block");
		// X-XSS-Protection is always sent. X-Frame-Options and nosniff are each left out only when
		// their own system parameter reads true.
		if (!SystemProperties.getBoolean(DefinedSystemParameter.HTTP_HEADER_SECURITY_SAMEORIGIN_DISABLED)) {
			httpResponse.setHeader("X-Frame-Options", "SAMEORIGIN");
		}

		if (!SystemProperties.getBoolean(DefinedSystemParameter.HTTP_HEADER_SECURITY_NOSNIFF_DISABLED)) {
			httpResponse.setHeader("X-Content-Type-Options", "nosniff");
		}

		// The headers are set before the chain runs, while the response is not yet committed.
		filterChain.doFilter(httpRequest, httpResponse);
	}
}
