/*
 * Maps a user group, a row of pm_group with a database-generated id and a name.
 */
package com.valdador.pwfl.administration.user;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

import lombok.Getter;
import lombok.Setter;

@Entity
@Table(name = "pm_group")
@Getter
@Setter
public class UserGroup {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Column(name = "id")
    private Long objectId;

    /**
     * The unique flag only shapes a generated schema, so the check then lies with the database.
     */
    @Column(unique = true, nullable = false)
    private String name;
}
