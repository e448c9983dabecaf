package com.valdador.pwfl.config.tomcat;

import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * The settings of this server.
 */
@Getter
@AllArgsConstructor
public class TomcatInstanceParameters {

    private final ServerMode serverMode;
}
