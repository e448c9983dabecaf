/*
 * Reads this server's mode from the server.mode setting, STANDALONE where it is unset.
 */
package com.valdador.pwfl.config.tomcat;

import com.valdador.pwfl.config.properties.PropertiesStore;

import lombok.AllArgsConstructor;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
@AllArgsConstructor(onConstructor = @__(@Autowired))
public class TomcatService {

    private final PropertiesStore propertiesStore;

    /**
     * The server mode is the setting server.mode of app.properties, STANDALONE by default.
     */
    public TomcatInstanceParameters getTomcatInstanceParameters() {
        // valueOf needs the exact constant name, such as MASTER; any other text, including master,
        // throws IllegalArgumentException.
        return new TomcatInstanceParameters(ServerMode.valueOf(propertiesStore.get("server.mode", ServerMode.STANDALONE.name())));
    }
}
