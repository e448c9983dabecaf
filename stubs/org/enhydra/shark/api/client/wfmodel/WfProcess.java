/*
 * Stand-in for the workflow engine's process instance, which no registry serves: a row of the
 * stand-in's table shark_process; only the members the program calls.
 */
package org.enhydra.shark.api.client.wfmodel;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

@Entity
@Table(name = "shark_process")
public class WfProcess {

    @Id
    private String id;

    private String name;
    private String packageId;
    private String processDefId;
    private String state;

    public String name() {
        return name;
    }

    /**
     * The manager of the process definition, named packageId#version#processDefId.
     */
    public WfProcessMgr manager() {
        return new WfProcessMgr(packageId + "#1#" + processDefId);
    }
}
