package com.valdador.plugin.dashboard.web.support;

import lombok.Getter;
import lombok.Setter;

/**
 * A sharing asked for: type USER or GROUP with the id of the user or group (resource), or ALL.
 */
@Getter
@Setter
public class Share {

    private String type;
    private Long resource;
}
