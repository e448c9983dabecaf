/*
 * Checks archive DTOs against archive and workflow seed data, plus one extra link index, its
 * connection and translations in the default language. The link test gathers the connections of
 * link indices 1 and 2. It then checks association names and index order, link index naming and
 * type, conversion back to an entity, and the nested parts of a connection DTO. Further tests
 * check that a document DTO takes a given file id and a typed date value, and that a process type
 * is named from its package strings.
 */
package com.valdador.pwfl.web.dto.archive;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.talrarex.i18n.I18Nxpdl;
import com.valdador.pwfl.ArchiveData;
import com.valdador.pwfl.TestServer;
import com.valdador.pwfl.WorkflowData;
import com.valdador.pwfl.archive.IndexType;
import com.valdador.pwfl.archive.LinkConnection;
import com.valdador.pwfl.archive.LinkIndex;
import com.valdador.pwfl.archive.LinkService;
import com.valdador.pwfl.archive.WfDocument;
import com.valdador.pwfl.util.ServiceFactory;
import com.valdador.pwfl.util.SpringContext;
import com.valdador.pwfl.workflow.process.ProcessType;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.stream.Collectors;

import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.joda.time.LocalDate;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.RegisterExtension;

class ArchiveDtoTest {

    @RegisterExtension
    static TestServer server = new TestServer(true);

    @BeforeAll
    static void data() throws Exception {
        ArchiveData.insert(server);
        WorkflowData.insert(server);
        String language = Locale.getDefault().getLanguage();
        // The name and values are padded with spaces: toEntity below trims them, while the other
        // DTOs keep " Issued " as stored. With index_order 0 this index is expected ahead of
        // "Number" in the association's list.
        server.sql("insert into pm_link_index (link_id, name, type, index_values, index_order) values (1, ' Issued ', 'DATE', 'a,b ', 0)");
        // Joins the new link index 2 to index 2 of document class 1, whose type is DATE.
        server.sql("insert into pm_link_connection (link_id, link_index_id, document_class_id, document_class_index_id) values (1, 2, 1, 2)");
        // Only link 1, link index 1 and class 1 are translated, so the new index keeps its stored
        // name.
        server.sql("insert into pm_translation (translation_key, language, text) values ('link.1.NAME', ?, 'Finanse'),"
                + " ('linkIndex.1.NAME', ?, 'Numer'), ('documentClass.1.NAME', ?, 'Faktury')", language, language, language);
    }

    @Test
    void linkDtosTranslateAndSortTheSetsIndices() {
        LinkService links = ServiceFactory.getLinkService();
        List<LinkConnection> connections = new ArrayList<>();
        // Connections of index 1 are added before those of index 2; the get(0) and get(1) calls
        // below rely on that order.
        for (long index = 1; index <= 2; index++) {
            connections.addAll(links.getLinkConnectionsForLinkIndex(index, "link", "linkIndex", "documentClass", "documentClassIndex"));
        }
        LinkAssociationDto association = LinkAssociationDto.from(connections, links.getLink(1L), connections.get(0).getDocumentClass());
        assertEquals("Finanse Faktury", association.getLinkTranslatedName() + " " + association.getDocumentClassTranslatedName());
        // The associated indices show untranslated parent names, padding included.
        assertEquals(List.of(" Issued ", "Number"), association.getAssociatedIndexes().stream()
                .map(AssociatedIndexesDto::getParentIndexName).collect(Collectors.toList()));

        LinkIndexDto number = LinkIndexDto.from(connections.get(0).getLinkIndex());
        // The DTO carries both the stored name "Number" and the translated "Numer", and the type
        // name reads "Text".
        assertEquals("1 Number Numer Text", number.getLinkId() + " " + number.getIndexName() + " " + number.getTranslatedIndexName()
                + " " + number.getIndexTypeName());
        LinkIndex issued = LinkIndexDto.toEntity(LinkIndexDto.from(connections.get(1).getLinkIndex()), 1L);
        // toEntity trims the name and values, and the link, resolved from id 1, carries its stored
        // name "Finance".
        assertEquals("Issued a,b Finance", issued.getName() + " " + issued.getValues() + " " + issued.getLink().getName());

        LinkConnectionDto connection = LinkConnectionDto.fromEntity(connections.get(1));
        // The double spaces come from the padded " Issued " name, which the connection DTO keeps.
        assertEquals("Finance  Issued  Faktury DATE", connection.getLinkDto().getName() + " " + connection.getLinkIndexDto().getName() + " "
                + connection.getDocumentClassDto().getTranslatedName() + " " + connection.getDocumentClassIndexDto().getType());
    }

    @Test
    void documentFromTheArchiveKeepsItsNewestFileAndTypedValues() {
        try (Session session = SpringContext.getBean(SessionFactory.class).openSession()) {
            DocumentDto document = DocumentDto.fromDocument(session.get(WfDocument.class, 1L));
            // File id 4 is the one the DTO must pick from the document's files.
            assertEquals(4L, document.getFileId());
            assertEquals(new LocalDate(2026, 1, 10), document.getIndexes().stream()
                    .filter(index -> index.getType() == IndexType.DATE).findFirst().get().getValue());
        }
    }

    @Test
    void processTypeIsNamedFromItsPackage() {
        ProcessTypeDto type = ProcessTypeDto.of(ProcessType.builder().packageId("sample").processDefId("invoice").name("invoice").build(),
                new I18Nxpdl(Locale.ENGLISH));
        // The raw name is "invoice", but the translated name and description come from package
        // sample's strings through an English I18Nxpdl.
        assertEquals("Invoice approval: An invoice is registered and approved", type.getTranslatedName() + ": " + type.getTranslatedDescription());
    }
}
