/*
 * Lists the known gadget types by key and turns a key into its type; each type's name and
 * description come from messages through its message keys.
 */
package com.valdador.plugin.dashboard.gadget;

import com.valdador.pwfl.i18n.MessageHelper;

import java.util.Arrays;

import lombok.AllArgsConstructor;

/**
 * The gadgets the program knows, by key.
 */
@AllArgsConstructor
public enum GadgetType {
    INTRODUCTION("com.valdador.plugin-dashboard:introduction-gadget", "Gadzet_wprowadzenie", "Gadzet_wprowadzenie_opis");

    private final String key;
    private final String nameKey;
    private final String descriptionKey;

    /**
     * Searches the values in turn. A null or unknown key matches nothing and throws
     * IllegalArgumentException naming the key.
     */
    public static GadgetType of(String key) {
        return Arrays.stream(values()).filter(type -> type.key.equals(key)).findFirst()
                .orElseThrow(() -> new IllegalArgumentException("Unknown gadget: " + key));
    }

    public String getName() {
        return MessageHelper.getMessage(nameKey);
    }

    public String getDescription() {
        return MessageHelper.getMessage(descriptionKey);
    }
}
