/*
 * Stand-in for the workflow engine, which no registry serves: only the members the program calls.
 */
package org.enhydra.shark;

import org.enhydra.shark.api.client.wfservice.AdminInterface;
import org.enhydra.shark.api.client.wfservice.ExecutionAdministration;

public final class Shark {

    private static final Shark INSTANCE = new Shark();

    private final AdminInterface adminInterface = new AdminInterface();

    private Shark() { }

    public static Shark getInstance() {
        return INSTANCE;
    }

    public AdminInterface getAdminInterface() {
        return adminInterface;
    }

    public ExecutionAdministration getExecutionAdministration() {
        return new ExecutionAdministration();
    }
}
