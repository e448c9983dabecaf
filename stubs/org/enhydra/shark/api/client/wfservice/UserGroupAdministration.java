/*
 * Stand-in for the workflow engine's user and group administration, which no registry serves: it
 * answers from the program's own users and groups.
 */
package org.enhydra.shark.api.client.wfservice;

import com.talrarex.database.DBManagement;

import java.sql.SQLException;

import org.enhydra.shark.api.client.wfbase.BaseException;

public class UserGroupAdministration {

    public boolean doesUserExist(String userName) throws BaseException {
        return exists("select 1 from pm_user where user_name = ?", userName);
    }

    public boolean doesGroupExist(String groupName) throws BaseException {
        return exists("select 1 from pm_group where name = ?", groupName);
    }

    private static boolean exists(String query, String name) throws BaseException {
        try {
            return !DBManagement.query(query, name).isEmpty();
        } catch (SQLException e) {
            throw new BaseException(e);
        }
    }
}
