package com.valdador.pwfl.config;

import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;
import org.springframework.stereotype.Controller;
import org.springframework.web.servlet.config.annotation.EnableWebMvc;

/**
 * The context of the REST servlet on /api/*: the controllers.
 */
@Configuration
@EnableWebMvc
@ComponentScan(basePackages = {"com.talrarex", "com.valdador"}, useDefaultFilters = false,
        includeFilters = @ComponentScan.Filter(Controller.class))
public class WebConfiguration {
}
