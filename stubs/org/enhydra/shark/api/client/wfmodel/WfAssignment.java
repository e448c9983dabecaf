/*
 * Stand-in for the workflow engine's assignment of an activity to a user, which no registry
 * serves: a row of the stand-in's table shark_assignment.
 */
package org.enhydra.shark.api.client.wfmodel;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

@Entity
@Table(name = "shark_assignment")
public class WfAssignment {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long id;

    @ManyToOne
    private WfActivity activity;

    private String userName;
}
