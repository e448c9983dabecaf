package com.valdador.pwfl.config.tomcat;

/**
 * The part this server plays among servers sharing one database.
 */
public enum ServerMode {
    STANDALONE,
    MASTER,
    SLAVE
}
