package com.valdador.pwfl.web.controller.api.certificates.dto;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.FileInputStream;
import java.security.cert.CertificateFactory;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.stream.IntStream;

import org.junit.jupiter.api.Test;

class CertificateDtoTest {

    private static CertificateDto read() throws Exception {
        try (FileInputStream pem = new FileInputStream("src/test/resources/certificate.pem")) {
            return new CertificateDto("archive", CertificateFactory.getInstance("X.509").generateCertificate(pem));
        }
    }

    @Test
    void showsTheCertificatesNamesAndFingerprint() throws Exception {
        CertificateDto certificate = read();
        assertEquals("65:6B:1B:DE:7D:93:0D:82:43:FF:88:2F:E3:AA:46:C9:CA:86:37:8B", certificate.getSignature());
        assertEquals("O: Example, CN: archive.example", certificate.getSubjectDN());
    }

    @Test
    void formatsItsDatesRightInParallelRequests() throws Exception {
        CertificateDto certificate = read();
        String dates = certificate.formatFromDateField() + " " + certificate.formatToDateField();
        ExecutorService pool = Executors.newFixedThreadPool(4);
        List<Future<Boolean>> results = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            results.add(pool.submit(() -> IntStream.range(0, 20000)
                    .allMatch(n -> dates.equals(certificate.formatFromDateField() + " " + certificate.formatToDateField()))));
        }
        for (Future<Boolean> result : results) {
            assertTrue(result.get());
        }
        pool.shutdown();
    }
}
