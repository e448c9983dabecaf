/*
 * Tests that the page for adding document templates to an activity lists only the templates of
 * that activity's process and shows document classes under their translated names.
 */
package com.talrarex.struts.action;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.valdador.pwfl.TestServer;
import com.valdador.pwfl.WorkflowData;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.RegisterExtension;

class AddingDocumentTemplatesActionTest {

    @RegisterExtension
    static TestServer server = new TestServer(true);

    @Test
    void listsTheProcessTemplatesAndTheClassesTranslated() throws Exception {
        // Since only the invoice template may appear, the asserts need p1 of this data to run by
        // the invoice definition.
        WorkflowData.insert(server);
        server.sql("insert into pm_document_template (process_id, template_name, template_path) values"
                + " ('invoice', 'Order', 'order.docx'), ('leave', 'Leave form', 'leave.docx')");
        server.sql("insert into pm_doc_class (name) values ('Invoices')");
        // The key names class id 1, the first row of the empty table, with its NAME field, so
        // Invoices shows as Bills in English.
        server.sql("insert into pm_translation (translation_key, language, text) values ('documentClass.1.NAME', 'en', 'Bills')");
        server.post("/api/authentication/login?userName=admin&password=admin", "");

        String page = server.get("/AddingDocumentTemplates.do?processId=p1&activityId=a1").body();
        assertTrue(page.contains("<li>Order: order.docx</li>") && !page.contains("Leave form"));
        // Checks both sides: the translated name appears and the stored name does not.
        assertTrue(page.contains("<li>Bills</li>") && !page.contains("Invoices"));
    }
}
