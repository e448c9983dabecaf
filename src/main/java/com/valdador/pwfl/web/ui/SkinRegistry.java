/*
 * Offers the default skin alone, in an immutable list; its name is a supplier, so the message is
 * looked up each time it is read, in the language current then.
 */
package com.valdador.pwfl.web.ui;

import com.valdador.pwfl.i18n.MessageHelper;
import com.valdador.pwfl.web.ui.skin.Skin;

import java.util.Collections;
import java.util.List;

import org.springframework.stereotype.Component;

/**
 * The skins the program ships: the default one alone.
 */
@Component
public class SkinRegistry {

    private final List<Skin> skins = Collections.singletonList(
            new Skin("default", () -> MessageHelper.getMessage("Skorka_domyslna")));

    public List<Skin> getAllSkins() {
        return skins;
    }
}
