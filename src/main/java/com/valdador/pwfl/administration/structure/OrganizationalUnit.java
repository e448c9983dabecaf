/*
 * A persistent organizational unit with a name and a symbol. It has a many-to-one link to the unit
 * above it and a one-to-one link to the Position that heads it.
 */
package com.valdador.pwfl.administration.structure;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.ManyToOne;
import javax.persistence.OneToOne;
import javax.persistence.Table;

import lombok.Getter;
import lombok.Setter;

/**
 * A unit of the organization, within a higher one, led from its director's position.
 */
@Entity
@Table(name = "pm_organizational_unit")
@Getter
@Setter
public class OrganizationalUnit {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long id;

    private String name;
    private String symbol;

    /**
     * Null where the unit has no unit above it; many units can share one higher unit.
     */
    @ManyToOne
    private OrganizationalUnit higherOrganizationalUnit;

    @OneToOne
    private Position directorPosition;
}
