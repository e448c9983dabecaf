package com.valdador.pwfl.administration.configuration;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

import lombok.Getter;
import lombok.Setter;

/**
 * A stored value of a {@link DefinedSystemParameter}, keyed by its name.
 */
@Entity
@Table(name = "pm_system_parameter")
@Getter
@Setter
public class SystemParameter {

    @Id
    private String name;

    @Column(name = "param_value", length = 4000)
    private String value;
}
