package com.valdador.pwfl.plugin.modules.configurationTransfer;

import com.valdador.pwfl.configuration.dto.plugins.PluginConfigurationDtoRoot;

/**
 * A plugin's part in configuration transfer: the class of its configuration, named by its id. A
 * plugin present in the program gives its definition as a bean.
 */
public interface PluginConfigurationTransferDefinition {

    String getPluginId();

    Class<? extends PluginConfigurationDtoRoot> getConfigurationDtoRootClass();
}
