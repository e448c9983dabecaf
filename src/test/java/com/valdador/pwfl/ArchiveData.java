/*
 * Loads the archive rows into the program's database, then writes each file's content into the
 * data folder so that file n reads "file n". Later rows refer to earlier ones by the ids 1, 2, 3
 * and 4, so a fresh database that numbers rows from 1 in insertion order is needed.
 */
package com.valdador.pwfl;

import java.nio.file.Files;
import java.nio.file.Path;

/**
 * Two document classes, Invoices (indices Number and Issued) and Contracts (Number), the set
 * Finance joined to Invoices by Number, three documents and their files; document 1 has a second
 * version of its file (file 4).
 */
public final class ArchiveData {

    private ArchiveData() { }

    public static void insert(TestServer server) throws Exception {
        server.sql("insert into pm_doc_class (name) values ('Invoices'), ('Contracts')");
        // Index ids follow insertion order: 1 is Number and 2 is Issued of Invoices, and 3 is
        // Number of Contracts; the document indexes below use these ids.
        server.sql("insert into pm_doc_class_index (name, type, document_class_id) values ('Number', 'STRING', 1),"
                + " ('Issued', 'DATE', 1), ('Number', 'STRING', 2)");
        server.sql("insert into pm_link (name, description) values ('Finance', 'Money matters'), ('Hidden', '')");
        // Only set 1, Finance, gets an index, which the connection below joins to index 1, the
        // Invoices Number.
        server.sql("insert into pm_link_index (link_id, name, type, index_order) values (1, 'Number', 'STRING', 1)");
        server.sql("insert into pm_link_connection (link_id, link_index_id, document_class_id, document_class_index_id)"
                + " values (1, 1, 1, 1)");
        // Documents 1 and 2 belong to Invoices, and 3 belongs to Contracts.
        server.sql("insert into pm_document (document_class_id, created) values (1, '2026-01-10 10:00:00'),"
                + " (1, '2026-02-10 10:00:00'), (2, '2026-02-10 10:00:00')");
        // Document 3 also holds A-1, under the Contracts Number, so searches must tell the classes
        // apart.
        server.sql("insert into pm_document_index (document_id, index_id, index_value) values (1, 1, 'A-1'), (1, 2, '2026-01-10'),"
                + " (2, 1, 'A-2'), (2, 2, '2026-02-10'), (3, 3, 'A-1')");
        // File ids follow insertion order, so the fourth row, a1v2.txt, is file 4 of document 1.
        server.sql("insert into pm_file (document_id, file_name, content_type) values (1, 'a1.txt', 'text/plain'),"
                + " (2, 'a2.txt', 'text/plain'), (3, 'c1.txt', 'text/plain'), (1, 'a1v2.txt', 'text/plain')");
        // dataFolder is set only once the extension's beforeAll has run, so insert must be called
        // after that.
        Path files = Files.createDirectories(server.dataFolder.resolve("files"));
        for (int id = 1; id <= 4; id++) {
            // Each body is "file " plus the id, which is what the tests compare a returned body
            // with.
            Files.writeString(files.resolve(String.valueOf(id)), "file " + id);
        }
    }
}
