package com.valdador.pwfl.administration.user;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

import lombok.Getter;
import lombok.Setter;

/**
 * A sign-in domain: its users bind to the directory at url (ldap://host:port) as the principal
 * that principalPattern gives for their user name ({0}), such as "{0}@example.org" or
 * "uid={0},ou=people,dc=example,dc=org".
 */
@Entity
@Table(name = "pm_domain")
@Getter
@Setter
public class Domain {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long id;

    @Column(unique = true, nullable = false)
    private String name;

    private String url;
    private String principalPattern;
}
