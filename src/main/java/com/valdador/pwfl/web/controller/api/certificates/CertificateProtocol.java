package com.valdador.pwfl.web.controller.api.certificates;

/**
 * The protocols whose servers' certificates are checked.
 */
public enum CertificateProtocol {
    HTTPS,
    LDAPS,
    SMTPS,
    IMAPS
}
