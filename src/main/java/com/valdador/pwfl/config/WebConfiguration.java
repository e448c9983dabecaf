/*
 * Configures the REST servlet's context. Only @Controller classes are scanned, and extending
 * DelegatingWebMvcConfiguration sets up Spring MVC while adding the program's locale resolver and
 * a multipart resolver.
 */
package com.valdador.pwfl.config;

import com.valdador.pwfl.web.support.UserLocaleResolver;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;
import org.springframework.stereotype.Controller;
import org.springframework.web.multipart.support.StandardServletMultipartResolver;
import org.springframework.web.servlet.config.annotation.DelegatingWebMvcConfiguration;

/**
 * The context of the REST servlet on /api/*: Spring MVC with the controllers and the program's
 * locale resolver.
 */
@Configuration
@ComponentScan(basePackages = {"com.talrarex", "com.valdador"}, useDefaultFilters = false,
        includeFilters = @ComponentScan.Filter(Controller.class))
public class WebConfiguration extends DelegatingWebMvcConfiguration {

    // Overriding the base class's bean method replaces Spring MVC's default locale resolver.
    @Bean
    @Override
    public UserLocaleResolver localeResolver() {
        return new UserLocaleResolver();
    }

    // Relies on the servlet container's own multipart support.
    @Bean
    public StandardServletMultipartResolver multipartResolver() {
        return new StandardServletMultipartResolver();
    }
}
