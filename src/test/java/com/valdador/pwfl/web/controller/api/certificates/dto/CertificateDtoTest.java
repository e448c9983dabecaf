package com.valdador.pwfl.web.controller.api.certificates.dto;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.FileInputStream;
import java.security.cert.CertificateFactory;

import org.junit.jupiter.api.Test;

class CertificateDtoTest {

    @Test
    void showsTheCertificatesNamesAndFingerprint() throws Exception {
        try (FileInputStream pem = new FileInputStream("src/test/resources/certificate.pem")) {
            CertificateDto certificate = new CertificateDto("archive", CertificateFactory.getInstance("X.509").generateCertificate(pem));
            assertEquals("65:6B:1B:DE:7D:93:0D:82:43:FF:88:2F:E3:AA:46:C9:CA:86:37:8B", certificate.getSignature());
            assertEquals("O: Example, CN: archive.example", certificate.getSubjectDN());
        }
    }
}
