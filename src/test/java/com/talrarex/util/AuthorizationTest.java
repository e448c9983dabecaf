/*
 * Stores rights through Authorization.addRight inside a Hibernate transaction, then reads them
 * back through its check and list methods. The checks return 0 when the node or an ancestor is
 * held, 1 when only a node below it is held, and -1 otherwise. The third argument marks the holder
 * as a group, and the fourth lets a user's groups count. A right given to * reaches users but not
 * a group.
 */
package com.talrarex.util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.talrarex.database.SessionAwareTransactionCallbackWithoutResult;
import com.talrarex.database.authorization.RightTreeBuilder;
import com.valdador.pwfl.TestServer;
import com.valdador.pwfl.transaction.TransactionManagerFactory;

import java.util.Map;

import org.hibernate.Session;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.RegisterExtension;
import org.springframework.transaction.support.TransactionTemplate;

class AuthorizationTest {

    @RegisterExtension
    static TestServer server = new TestServer(true);

    @Test
    void answersHeldAboveBelowOrNone() throws Exception {
        server.sql("insert into pm_user (user_name, active, only_sso_login) values ('jan', true, false)");
        server.sql("insert into pm_group (name) values ('clerks')");
        // Joins the one user to every group, here only clerks.
        server.sql("insert into pm_user_groups (user_id, group_id) select u.id, g.id from pm_user u, pm_group g"
                + " where u.user_name = 'jan'");
        new TransactionTemplate(TransactionManagerFactory.getHibernateTransactionManager())
                .execute(new SessionAwareTransactionCallbackWithoutResult() {
                    @Override
                    public void doWithSession(Session session) {
                        // The same right is added in mixed case and in lower case; the builder's
                        // lower-case name below is what the checks ask for and what the list
                        // returns.
                        Authorization.addRight(session, "System.Archive.DocClasses.17.Read", "clerks", true);
                        Authorization.addRight(session, "system.archive.docclasses.17.read", "clerks", true);
                        // Granted to * as a user holder (false), on the whole workflow branch.
                        Authorization.addRight(session, "system.workflow", "*", false);
                    }
                });
        String read = RightTreeBuilder.builder().system().archive().docClasses().custom(17).read().build();
        assertEquals("system.archive.docclasses.17.read", read);

        assertEquals(0, Authorization.checkRight(read, "admin", false, false));
        assertEquals(0, Authorization.checkRight(read, "jan", false, true));
        assertEquals(-1, Authorization.checkRight(read, "jan", false, false));
        // Gives 1 because system.archive itself isn't held but docclasses.17.read beneath it is,
        // reached through the group.
        assertEquals(1, Authorization.CheckRight("system.archive", "jan", false, true));
        assertEquals(1, Authorization.CheckRight("system.archive", "clerks", true, false));
        // Node 18 is a sibling branch of 17, so nothing at or below it is held.
        assertEquals(-1, Authorization.CheckRight("system.archive.docclasses.18", "clerks", true, false));
        // The * grant is a user grant, so it doesn't reach a group.
        assertEquals(-1, Authorization.checkRight("system.workflow", "clerks", true, false));
        // Gives 0 from the * grant on the ancestor system.workflow, with no group lookup.
        assertEquals(0, Authorization.checkRight(RightTreeBuilder.builder().system().workflow().processes().view().build(),
                "jan", false, false));
        assertEquals(Map.of("clerks", read), Authorization.ListRight(read, true));
        // false lists user holders, and no user holds this right directly.
        assertEquals(Map.of(), Authorization.ListRight(read, false));
    }
}
