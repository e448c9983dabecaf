package com.valdador.pwfl.web.ui;

import java.util.Arrays;

import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * The colours a user may give the background of their avatar, by CSS code.
 */
@Getter
@AllArgsConstructor
public enum DivanteColor {
    BLUE("#1e88e5"),
    GREEN("#43a047"),
    ORANGE("#fb8c00"),
    RED("#e53935"),
    PURPLE("#8e24aa"),
    GREY("#757575");

    private final String code;

    public static DivanteColor fromCode(String code) {
        return Arrays.stream(values()).filter(color -> color.code.equalsIgnoreCase(code)).findFirst()
                .orElseThrow(() -> new IllegalArgumentException("Unknown colour: " + code));
    }
}
