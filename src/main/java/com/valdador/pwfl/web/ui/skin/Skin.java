package com.valdador.pwfl.web.ui.skin;

import java.util.function.Supplier;

import lombok.Value;

/**
 * A look of the user interface: its key and its name, translated when asked for.
 */
@Value
public class Skin {

    String key;
    Supplier<String> name;
}
