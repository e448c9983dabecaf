package com.valdador.plugin.dashboard.web.support;

import com.valdador.pwfl.web.ui.DivanteColor;

import java.util.List;

import lombok.Getter;
import lombok.Setter;

/**
 * A dashboard's new settings, bound from the request (shares[0].type, shares[0].resource, ...).
 */
@Getter
@Setter
public class UpdateForm {

    private String name;
    private String description;
    private String abbreviation;
    private DivanteColor color;
    private List<Share> shares;
}
