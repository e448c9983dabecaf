/*
 * Stand-in for the workflow engine's miscellaneous administration, which no registry serves: only
 * the members the program calls.
 */
package org.enhydra.shark.api.client.wfservice;

public class AdminMisc {

    /**
     * The process definition of a manager named packageId#version#processDefId.
     */
    public String getProcessMgrProcDefId(String managerName) {
        return managerName.substring(managerName.lastIndexOf('#') + 1);
    }
}
