/*
 * Stand-in for the workflow engine's administration, which no registry serves: only the members
 * the program calls.
 */
package org.enhydra.shark.api.client.wfservice;

public class AdminInterface {

    private final UserGroupAdministration userGroupAdministration = new UserGroupAdministration();

    public UserGroupAdministration getUserGroupAdministration() {
        return userGroupAdministration;
    }
}
