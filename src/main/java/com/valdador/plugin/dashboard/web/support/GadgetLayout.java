package com.valdador.plugin.dashboard.web.support;

import lombok.Getter;
import lombok.Setter;

/**
 * The layout of one gadget, as the page saves it.
 */
@Getter
@Setter
public class GadgetLayout {

    private Long gadgetId;
    private Integer order;
    private boolean collapsed;
    private Integer height;
    private Integer width;
    private Integer positionX;
}
