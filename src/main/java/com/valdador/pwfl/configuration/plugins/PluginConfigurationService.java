/*
 * Finds the plugins' configuration transfer definitions as all beans of that type in the Spring
 * context.
 */
package com.valdador.pwfl.configuration.plugins;

import com.valdador.pwfl.plugin.modules.configurationTransfer.PluginConfigurationTransferDefinition;

import java.util.ArrayList;
import java.util.List;

import lombok.AllArgsConstructor;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationContext;
import org.springframework.stereotype.Service;

@Service
@AllArgsConstructor(onConstructor = @__(@Autowired))
public class PluginConfigurationService {

    private final ApplicationContext applicationContext;

    /**
     * The transfer definitions of the plugins present in the program.
     */
    public List<PluginConfigurationTransferDefinition> getAllPluginTransferDefinitions() {
        // Copied into a new list in the map's order; a context with no such beans gives an empty
        // list, not null.
        return new ArrayList<>(applicationContext.getBeansOfType(PluginConfigurationTransferDefinition.class).values());
    }
}
