package com.valdador.pwfl.util;

import org.enhydra.shark.Shark;
import org.enhydra.shark.api.client.wfservice.ExecutionAdministration;

/**
 * The workflow engine's execution administration, for the program or for one user.
 */
public final class SharkUtils {

    private SharkUtils() { }

    public static ExecutionAdministration getExecutionAdministration() {
        return Shark.getInstance().getExecutionAdministration();
    }

    /**
     * The engine's stand-in serves every user alike.
     */
    public static ExecutionAdministration createExecutionAdministration(String userName) {
        return Shark.getInstance().getExecutionAdministration();
    }
}
