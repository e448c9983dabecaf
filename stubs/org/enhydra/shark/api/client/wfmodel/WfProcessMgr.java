/*
 * Stand-in for the workflow engine's process definition manager, which no registry serves: only
 * the members the program calls.
 */
package org.enhydra.shark.api.client.wfmodel;

public class WfProcessMgr {

    private final String name;

    public WfProcessMgr(String name) {
        this.name = name;
    }

    public String name() {
        return name;
    }
}
