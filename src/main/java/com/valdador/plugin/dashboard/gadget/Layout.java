package com.valdador.plugin.dashboard.gadget;

import javax.persistence.Column;
import javax.persistence.Embeddable;

import lombok.Getter;
import lombok.Setter;

/**
 * Where a gadget stands on its dashboard and how large it is.
 */
@Embeddable
@Getter
@Setter
public class Layout {

    @Column(name = "gadget_order")
    private Integer order = 0;

    private Integer width = 1;
    private Integer height = 1;
    private Integer positionX = 0;
    private boolean collapsed;
}
