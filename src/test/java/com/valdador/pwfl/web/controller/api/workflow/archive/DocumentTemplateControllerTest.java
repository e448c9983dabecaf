/*
 * Drives the document template REST API against a test server seeded with workflow data, one
 * template file on disk and one template row for the leave process. The first test takes invoice
 * templates through create, paged listing, edit, validation and deletion. It then reads the audit
 * log to check that each call left a row with its success flag. The second test exports the leave
 * templates as CSV and XLSX and checks that an unknown format answers 500.
 */
package com.valdador.pwfl.web.controller.api.workflow.archive;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.valdador.pwfl.TestServer;
import com.valdador.pwfl.WorkflowData;

import java.io.ByteArrayInputStream;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.file.Files;
import java.util.List;

import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.RegisterExtension;

class DocumentTemplateControllerTest {

    @RegisterExtension
    static TestServer server = new TestServer(true);

    @BeforeAll
    static void data() throws Exception {
        WorkflowData.insert(server);
        Files.createDirectories(server.dataFolder.resolve("templates"));
        // Only order.docx exists under templates, so template 2, which points at it, validates as
        // true.
        Files.writeString(server.dataFolder.resolve("templates/order.docx"), "order");
        // This row takes id 1, so the two invoice templates created below get ids 2 and 3. The
        // comma in its name exercises CSV quoting in the export test.
        server.sql("insert into pm_document_template (process_id, template_name, template_path) values ('leave', 'Leave, paid', 'leave.docx')");
    }

    @Test
    void createsListsChangesValidatesAndDeletesTemplates() throws Exception {
        server.post("/api/authentication/login?userName=admin&password=admin", "");
        assertEquals(201, template("invoice", "Order", "order.docx").statusCode());
        assertEquals(201, template("invoice", "Advice", "advice.docx").statusCode());
        // An unknown process is refused with 400, yet it still leaves an audit row, the third one,
        // with FALSE.
        assertEquals(400, template("nothing", "Lost", "lost.docx").statusCode());
        // With limit 1 and templateName descending, "Order" sorts before "Advice", so only id 2 is
        // returned while total still counts both invoice templates.
        assertEquals("{\"data\":[{\"id\":2,\"templateName\":\"Order\",\"templatePath\":\"order.docx\",\"valid\":true}],\"total\":2}",
                server.get("/api/templates?processId=invoice&start=0&limit=1&sortBy=templateName&sortDirection=DESC").body());

        // Points template 3 at a path that climbs out of the templates folder, which validation
        // then answers with false.
        assertEquals(200, send("PATCH", "/api/templates", "{\"id\": 3, \"templateName\": \"Notice\", \"templatePath\": \"../order.docx\"}").statusCode());
        assertEquals("false", server.get("/api/templates/invoice/3/validate").body());
        assertEquals("true", server.get("/api/templates/invoice/2/validate").body());
        // Template 2 belongs to invoice, so asking for it under leave answers 400.
        assertEquals(400, server.get("/api/templates/leave/2/validate").statusCode());

        assertEquals(200, send("DELETE", "/api/templates?docTemplateId=3", "").statusCode());
        // The repeated delete finds nothing and is audited as the failed delete that ends the
        // expected list.
        assertEquals(404, send("DELETE", "/api/templates?docTemplateId=3", "").statusCode());
        Thread.sleep(300);
        // The six rows in id order match the six writes above: two adds that succeeded, the
        // refused add, the edit, the delete, and the delete that found nothing.
        assertEquals(List.of("AUDIT_ADD_DOCUMENT_TEMPLATE TRUE", "AUDIT_ADD_DOCUMENT_TEMPLATE TRUE", "AUDIT_ADD_DOCUMENT_TEMPLATE FALSE",
                "AUDIT_EDIT_DOCUMENT_TEMPLATE TRUE", "AUDIT_DELETE_DOCUMENT_TEMPLATE TRUE", "AUDIT_DELETE_DOCUMENT_TEMPLATE FALSE"),
                server.query("select type || ' ' || success from pm_audit_log where type like '%DOCUMENT_TEMPLATE' order by id"));
    }

    @Test
    void exportsTheTemplatesAsCsvAndXlsx() throws Exception {
        HttpResponse<String> csv = server.get("/api/templates/export/csv?processId=leave");
        assertEquals("attachment; filename=\"export.csv\"", csv.headers().firstValue("Content-Disposition").get());
        // Rows end in CRLF, and the name is quoted because it contains a comma.
        assertEquals("Template name,Template path\r\n\"Leave, paid\",leave.docx\r\n", csv.body());

        // The workbook is binary, so it is read as bytes and opened with Apache POI; the format
        // segment is given in upper case here.
        byte[] xlsx = server.sendForBytes(HttpRequest.newBuilder(server.uri("/api/templates/export/XLSX?processId=leave"))).body();
        try (XSSFWorkbook workbook = new XSSFWorkbook(new ByteArrayInputStream(xlsx))) {
            Sheet sheet = workbook.getSheet("Document templates");
            assertEquals("Template path", sheet.getRow(0).getCell(1).getStringCellValue());
            assertEquals("Leave, paid", sheet.getRow(1).getCell(0).getStringCellValue());
        }
        // pdf is not one of the export formats and answers 500.
        assertEquals(500, server.get("/api/templates/export/pdf?processId=leave").statusCode());
    }

    private static HttpResponse<String> template(String process, String name, String path) throws Exception {
        // Values are put into the JSON without escaping, so they must not contain quotes.
        return server.post("/api/templates", String.format("{\"processId\": \"%s\", \"templateName\": \"%s\", \"templatePath\": \"%s\"}",
                process, name, path));
    }

    private static HttpResponse<String> send(String method, String path, String json) throws Exception {
        // Covers PATCH and DELETE with a JSON body, which the server's get and post helpers do not
        // send.
        return server.send(HttpRequest.newBuilder(server.uri(path)).header("Content-Type", "application/json")
                .method(method, HttpRequest.BodyPublishers.ofString(json)));
    }
}
