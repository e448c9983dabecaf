package com.valdador.pwfl.configuration.dto.plugins;

/**
 * A plugin's configuration; in JSON its field pluginId names the plugin, and so the subclass.
 */
public class PluginConfigurationDtoRoot {
}
