package com.valdador.plugin.framework;

import org.springframework.stereotype.Component;

/**
 * The plugins of the program. None is present, so none is active.
 */
@Component
public class PluginFramework {

    public boolean isActive(String pluginId) {
        return false;
    }
}
