/*
 * A persistent position inside an OrganizationalUnit. It is linked to the position above it and to
 * the User holding it, and carries a set of Role entries stored through a join table.
 */
package com.valdador.pwfl.administration.structure;

import com.valdador.pwfl.administration.user.User;

import java.util.HashSet;
import java.util.Set;

import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinTable;
import javax.persistence.ManyToMany;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import lombok.Getter;
import lombok.Setter;

/**
 * A position in a unit, under a higher position, held by a user and playing roles.
 */
@Entity
@Table(name = "pm_position")
@Getter
@Setter
public class Position {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long id;

    private String name;
    private String symbol;

    /**
     * Many positions can point at the same higher position, which forms a tree of positions.
     */
    @ManyToOne
    private Position higherPosition;

    @ManyToOne
    private OrganizationalUnit organizationalUnit;

    @ManyToOne
    private User user;

    /**
     * With eager fetch, the roles are loaded together with the position, so they can still be read
     * after its session has closed.
     */
    @ManyToMany(fetch = FetchType.EAGER)
    @JoinTable(name = "pm_position_roles")
    private Set<Role> roles = new HashSet<>();
}
