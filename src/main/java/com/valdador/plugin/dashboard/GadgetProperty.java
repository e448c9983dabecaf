/*
 * Stores one named setting of a gadget as text, one row per name, linked to its gadget; the
 * gadget's property map is keyed by this name.
 */
package com.valdador.plugin.dashboard;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import lombok.Getter;
import lombok.Setter;

/**
 * A setting of a gadget.
 */
@Entity
@Table(name = "pm_gadget_property")
@Getter
@Setter
public class GadgetProperty {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long id;

    @ManyToOne
    private Gadget gadget;

    private String name;

    /**
     * Stored in the property_value column, with a length of up to 10000.
     */
    @Column(name = "property_value", length = 10000)
    private String value;
}
