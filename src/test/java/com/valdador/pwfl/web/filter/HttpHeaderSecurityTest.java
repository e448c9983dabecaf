/*
 * Checks that responses carry the XSS, frame and content-type protection headers, and that a row
 * in the system parameter table can switch one of them off.
 */
package com.valdador.pwfl.web.filter;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import com.valdador.pwfl.TestServer;

import java.net.http.HttpHeaders;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.RegisterExtension;

class HttpHeaderSecurityTest {

    @RegisterExtension
    static TestServer server = new TestServer(true);

    @Test
    void setsTheHeadersUnlessASystemParameterSwitchesThemOff() throws Exception {
        HttpHeaders headers = server.get("/DatabaseConfig.do").headers();
        assertEquals("1; mode=block", headers.firstValue("X-XSS-Protection").orElse(null));
        assertEquals("SAMEORIGIN", headers.firstValue("X-Frame-Options").orElse(null));
        assertEquals("nosniff", headers.firstValue("X-Content-Type-Options").orElse(null));

        // The row turns off only the nosniff header, and takes effect on the next request without
        // a restart.
        server.sql("insert into pm_system_parameter (name, param_value) "
                + "values ('HTTP_HEADER_SECURITY_NOSNIFF_DISABLED', 'true')");
        // A different path is used here, an API call rather than a page, so the check also covers
        // API responses.
        headers = server.get("/api/system/version").headers();
        assertEquals("SAMEORIGIN", headers.firstValue("X-Frame-Options").orElse(null));
        assertFalse(headers.firstValue("X-Content-Type-Options").isPresent());
    }
}
