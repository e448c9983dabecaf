package com.valdador.pwfl.experimental;

/**
 * Features still being tried; each is off unless named in the EXPERIMENTAL_FEATURES system
 * parameter.
 */
public enum ExperimentalFeature {
    NEW_LINKS,
    NEW_PROCESS_PROTECTIONS
}
