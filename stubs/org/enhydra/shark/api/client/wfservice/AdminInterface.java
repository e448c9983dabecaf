/*
 * Stand-in for the workflow engine's administration, which no registry serves: only the members
 * the program calls.
 */
package org.enhydra.shark.api.client.wfservice;

public class AdminInterface {

    private final UserGroupAdministration userGroupAdministration = new UserGroupAdministration();
    private final AdminMisc adminMisc = new AdminMisc();

    public UserGroupAdministration getUserGroupAdministration() {
        return userGroupAdministration;
    }

    public AdminMisc getAdminMisc() {
        return adminMisc;
    }
}
