/*
 * Checks that the assignment query answers true only when the signed-in user holds the activity:
 * admin holds a1 of p1 but not a2, and a second user, jan, holds neither.
 */
package com.valdador.pwfl.web.controller.api.workflow.assignment;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.valdador.pwfl.TestServer;
import com.valdador.pwfl.WorkflowData;
import com.valdador.pwfl.administration.user.PasswordHash;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.RegisterExtension;

class AssignmentControllerTest {

    @RegisterExtension
    static TestServer server = new TestServer(true);

    @Test
    void answersForTheAssigneeOnly() throws Exception {
        WorkflowData.insert(server);
        // The password is stored as PasswordHash.hash output so that the jan/jan login below can
        // succeed.
        server.sql("insert into pm_user (user_name, password, active, only_sso_login) values ('jan', ?, true, false)", PasswordHash.hash("jan"));
        server.post("/api/authentication/login?userName=admin&password=admin", "");
        assertEquals("true", server.get("/api/assignments/isAssigned?processId=p1&activityId=a1").body());
        assertEquals("false", server.get("/api/assignments/isAssigned?processId=p1&activityId=a2").body());
        server.post("/api/authentication/logout", "");
        server.post("/api/authentication/login?userName=jan&password=jan", "");
        assertEquals("false", server.get("/api/assignments/isAssigned?processId=p1&activityId=a1").body());
    }
}
