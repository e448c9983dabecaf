package com.valdador.pwfl;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

/**
 * The sample package in the packages folder and, in the engine's tables, the process p1 of its
 * process invoice: activity a1 (approve) suspended and assigned to admin, a2 (register) running.
 */
public final class WorkflowData {

    private WorkflowData() { }

    public static void insert(TestServer server) throws Exception {
        Path packages = Files.createDirectories(server.dataFolder.resolve("packages"));
        Files.copy(Paths.get("src/test/resources/sample.xpdl"), packages.resolve("sample.xpdl"));
        server.sql("insert into shark_process (id, name, package_id, process_def_id, state)"
                + " values ('p1', 'Invoice 7', 'sample', 'invoice', 'open.running')");
        server.sql("insert into shark_activity (id, process_id, activity_def_id, name, state) values"
                + " ('a1', 'p1', 'approve', 'Approve', 'open.not_running.suspended'), ('a2', 'p1', 'register', 'Register', 'open.running')");
        server.sql("insert into shark_assignment (activity_id, user_name) values ('a1', 'admin')");
    }
}
