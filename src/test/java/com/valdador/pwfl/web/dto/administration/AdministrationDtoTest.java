/*
 * Checks administration DTOs against a test server. The first test seeds a role, two
 * organizational units and two positions linked into a hierarchy, plus translations in the JVM
 * default language. It then checks that users, roles, positions and units carry a translated name
 * where a translation row exists and the stored name otherwise. The second test checks that the
 * email configuration and OAuth2 client DTOs put the password, access token and client secret on
 * the entity in a changed form and give the originals back when built from it. It also checks that
 * a secret.key file appears in the data folder.
 */
package com.valdador.pwfl.web.dto.administration;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.valdador.pwfl.TestServer;
import com.valdador.pwfl.WorkflowData;
import com.valdador.pwfl.administration.email.configuration.EmailConfiguration;
import com.valdador.pwfl.administration.email.oauth.client.OAuth2Client;
import com.valdador.pwfl.administration.structure.Position;
import com.valdador.pwfl.administration.structure.Role;
import com.valdador.pwfl.util.SpringContext;
import com.valdador.pwfl.web.dto.administration.email.EmailConfigurationDto;
import com.valdador.pwfl.web.dto.administration.email.OAuth2ClientDto;
import com.valdador.pwfl.web.dto.administration.email.OAuth2ConnectionDto;
import com.valdador.pwfl.web.dto.administration.structure.organizationalUnit.StructureOrganizationalUnitDto;
import com.valdador.pwfl.web.dto.administration.structure.position.StructurePositionDto;
import com.valdador.pwfl.web.dto.administration.user.UserDto;

import java.nio.file.Files;
import java.util.List;
import java.util.Locale;

import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.RegisterExtension;

class AdministrationDtoTest {

    @RegisterExtension
    static TestServer server = new TestServer(true);

    @Test
    void usersRolesAndStructureAreNamedInTheUsersLanguage() throws Exception {
        WorkflowData.insert(server);
        // Translations are stored under the default locale's language, which is the language the
        // assertions below expect the DTOs to use.
        String language = Locale.getDefault().getLanguage();
        server.sql("insert into pm_role (role_id, role_name, package_id, process_def_id) values ('clerk', 'Clerk', 'sample', 'invoice')");
        server.sql("insert into pm_organizational_unit (name, symbol) values ('Head office', 'HO'), ('Sales', 'SA')");
        // The Director position, id 1, belongs to user id 1, which is admin, as checked further
        // down.
        server.sql("insert into pm_position (name, symbol, organizational_unit_id, user_id) values ('Director', 'D', 1, 1)");
        // Seller, id 2, sits in Sales (unit 2) under the Director position.
        server.sql("insert into pm_position (name, symbol, organizational_unit_id, higher_position_id) values ('Seller', 'S', 2, 1)");
        // Units and positions refer to each other, so the unit links are set by update only after
        // both positions exist.
        server.sql("update pm_organizational_unit set director_position_id = 1 where id = 1");
        server.sql("update pm_organizational_unit set higher_organizational_unit_id = 1 where id = 2");
        server.sql("insert into pm_position_roles (position_id, roles_id) values (2, 1)");
        // Only Director and Head office get translations, so Seller and Sales keep their stored
        // names.
        server.sql("insert into pm_translation (translation_key, language, text) values ('position.1.NAME', ?, 'Dyrektor'),"
                + " ('organizationalUnit.1.NAME', ?, 'Centrala')", language, language);
        assertEquals("System Administrator", UserDto.get("admin").getFirstName() + " " + UserDto.get("admin").getLastName());
        // An unknown user name yields null rather than an exception.
        assertNull(UserDto.get("nobody"));

        try (Session session = SpringContext.getBean(SessionFactory.class).openSession()) {
            Role role = session.get(Role.class, 1L);
            RoleDto translated = RoleDto.translatedFromDomain(role);
            // translatedFromDomain replaces the package and process definition ids with their
            // names, while fromDomain below keeps the raw ids.
            assertEquals("Sample processes Invoice approval", translated.getPackageId() + " " + translated.getProcessDefId());
            RoleDto plain = RoleDto.fromDomain(role);
            assertEquals("sample invoice Clerk", plain.getPackageId() + " " + plain.getProcessDefId() + " " + plain.getRoleName());

            StructurePositionDto seller = StructurePositionDto.from(session.get(Position.class, 2L));
            // The Seller name stays untranslated, but its higher position shows "Dyrektor" and its
            // role shows the process name, so nested DTOs are translated too.
            assertEquals("Seller Dyrektor Sales Invoice approval", seller.getTranslatedPositionName() + " " + seller.getHigherPosition().getName()
                    + " " + seller.getOrganizationalUnit().getName() + " " + seller.getRoles().iterator().next().getProcessDefId());
            assertEquals("admin", StructurePositionDto.from(session.get(Position.class, 1L)).getUser().getUserName());
            StructureOrganizationalUnitDto sales = StructureOrganizationalUnitDto.from(session.get(Position.class, 2L).getOrganizationalUnit());
            // Sales keeps its stored name, while its parent unit and the Head office director come
            // out translated.
            assertEquals("Sales Centrala Dyrektor", sales.getTranslatedName() + " " + sales.getHigherOrganizationalUnit().getName() + " "
                    + StructureOrganizationalUnitDto.from(session.get(Position.class, 1L).getOrganizationalUnit()).getDirector().getName());
        }
    }

    @Test
    void secretsAreStoredEncryptedAndReadBack() throws Exception {
        EmailConfigurationDto mailbox = new EmailConfigurationDto();
        mailbox.setUserPassword("s3cret");
        OAuth2ConnectionDto connection = new OAuth2ConnectionDto();
        connection.setAccessToken("token");
        mailbox.setOauth2Connection(connection);
        EmailConfiguration stored = mailbox.toEntity();
        // The entity holds something other than the plain password, and building a DTO from the
        // entity gives the plain value back.
        assertNotEquals("s3cret", stored.getUserPassword());
        assertEquals("s3cret", new EmailConfigurationDto(stored).getUserPassword());
        assertEquals("token", new EmailConfigurationDto(stored).getOauth2Connection().getAccessToken());
        // After the first conversion, a secret.key file exists in the server's data folder.
        assertTrue(Files.exists(server.dataFolder.resolve("secret.key")));

        OAuth2ClientDto client = new OAuth2ClientDto();
        client.setClientSecret("client-secret");
        // The connection built above is reused, so its token goes through the client conversion as
        // well.
        client.setConnections(List.of(connection));
        OAuth2Client storedClient = client.toEntity();
        assertNotEquals("client-secret", storedClient.getClientSecret());
        OAuth2ClientDto read = new OAuth2ClientDto(storedClient);
        assertEquals("client-secret token", read.getClientSecret() + " " + read.getConnections().get(0).getAccessToken());
    }
}
