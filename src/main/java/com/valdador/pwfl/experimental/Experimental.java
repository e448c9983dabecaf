package com.valdador.pwfl.experimental;

import com.valdador.pwfl.administration.configuration.DefinedSystemParameter;
import com.valdador.pwfl.administration.configuration.SystemProperties;

import java.util.Arrays;

import org.springframework.stereotype.Component;

@Component
public class Experimental {

    /**
     * Whether the feature is named in the EXPERIMENTAL_FEATURES system parameter (names split by ';').
     */
    public boolean hasFeature(ExperimentalFeature feature) {
        return Arrays.stream(SystemProperties.getString(DefinedSystemParameter.EXPERIMENTAL_FEATURES).split(";"))
                .anyMatch(name -> name.trim().equals(feature.name()));
    }
}
