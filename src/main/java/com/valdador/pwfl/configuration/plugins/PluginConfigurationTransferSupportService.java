/*
 * Lists the ids of the plugins whose configuration can be transferred.
 */
package com.valdador.pwfl.configuration.plugins;

import com.valdador.pwfl.plugin.modules.configurationTransfer.PluginConfigurationTransferDefinition;

import java.util.List;
import java.util.stream.Collectors;

import lombok.AllArgsConstructor;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
@AllArgsConstructor(onConstructor = @__(@Autowired))
public class PluginConfigurationTransferSupportService {

    private final PluginConfigurationService pluginConfigurationService;

    /**
     * The ids of the plugins present whose configuration can be moved.
     */
    public List<String> getAvailablePluginsToTransfer() {
        // A definition with no configuration root class has nothing to transfer and is left out;
        // the ids keep the definitions' order and duplicates are not removed.
        return pluginConfigurationService.getAllPluginTransferDefinitions().stream()
                .filter(definition -> definition.getConfigurationDtoRootClass() != null)
                .map(PluginConfigurationTransferDefinition::getPluginId).collect(Collectors.toList());
    }
}
