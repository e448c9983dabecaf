/*
 * A persistent process participant, named by roleId and roleName within the process definition
 * processDefId of the package packageId.
 */
package com.valdador.pwfl.administration.structure;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

import lombok.Getter;
import lombok.Setter;

/**
 * A participant (role) of a process definition of a package.
 */
@Entity
@Table(name = "pm_role")
@Getter
@Setter
public class Role {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long id;

    /**
     * A text key inside its process definition, separate from the generated id.
     */
    private String roleId;
    private String roleName;
    private String packageId;
    private String processDefId;
}
