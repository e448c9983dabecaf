/*
 * Turns a Gadget entity into a flat view, with its name and description looked up from its type
 * and its properties cut down to name-value text.
 */
package com.valdador.plugin.dashboard.web.support.dto;

import com.valdador.plugin.dashboard.Gadget;
import com.valdador.plugin.dashboard.gadget.Layout;

import java.util.Map;
import java.util.TreeMap;

import lombok.AllArgsConstructor;
import lombok.Getter;

@Getter
@AllArgsConstructor
public class GadgetDto {

    private final Long id;
    private final String gadgetKey;
    private final String name;
    private final String description;
    /**
     * Holds the entity's own Layout object, as the getter returns it.
     */
    private final Layout layout;
    private final Map<String, String> properties;

    public static GadgetDto create(Gadget gadget) {
        // A TreeMap sorts the properties by name, so they come out in the same order on every
        // call.
        Map<String, String> properties = new TreeMap<>();
        gadget.getProperties().forEach((name, property) -> properties.put(name, property.getValue()));
        return new GadgetDto(gadget.getId(), gadget.getGadgetKey(), gadget.getName(), gadget.getDescription(), gadget.getLayout(),
                properties);
    }
}
