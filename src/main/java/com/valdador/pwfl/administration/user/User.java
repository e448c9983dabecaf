/*
 * A persistent account with a generated id, a unique user name, personal details, an optional
 * stored password, an optional Domain and group memberships held in the pm_user_groups join table.
 */
package com.valdador.pwfl.administration.user;

import java.util.HashSet;
import java.util.Set;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.JoinTable;
import javax.persistence.ManyToMany;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import lombok.Getter;
import lombok.Setter;

/**
 * An account. A user of a domain signs in against that domain's directory and has no password
 * here; everyone else by the stored password hash.
 */
@Entity
@Table(name = "pm_user")
@Getter
@Setter
public class User {

    /**
     * The Java field is objectId while the database column stays id.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Column(name = "id")
    private Long objectId;

    @Column(name = "user_name", unique = true, nullable = false)
    private String userName;

    private String firstName;
    private String lastName;
    private String email;
    private String number;
    private String password;
    /**
     * New accounts start active.
     */
    private boolean active = true;
    private boolean onlySsoLogin;

    @ManyToOne
    private Domain domain;

    /**
     * The join columns user_id and group_id are named explicitly rather than left to the default
     * naming.
     */
    @ManyToMany
    @JoinTable(name = "pm_user_groups", joinColumns = @JoinColumn(name = "user_id"),
            inverseJoinColumns = @JoinColumn(name = "group_id"))
    private Set<UserGroup> groups = new HashSet<>();

    /**
     * Null parts are printed as the text null: a user with no last name gives the first name
     * followed by " null".
     */
    public String getFullName() {
        return firstName + " " + lastName;
    }
}
