/*
 * Carries the host, port and protocol of a server whose certificates are to be checked. It has a
 * three-argument constructor and getters and setters. It does no validation, so a null host or
 * protocol, or any int port, is stored as given.
 */
package com.valdador.pwfl.web.controller.api.certificates.dto;

import com.valdador.pwfl.web.controller.api.certificates.CertificateProtocol;

import java.beans.ConstructorProperties;

public class CheckServerCertificatesDto {
    private String host;
    private int port;
    private CertificateProtocol protocol;

    public String getHost() {
        return host;
    }

    public int getPort() {
        return port;
    }

    public CertificateProtocol getProtocol() {
        return protocol;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public void setProtocol(CertificateProtocol protocol) {
        this.protocol = protocol;
    }

    /**
     * Names the constructor parameters in order, so bean and JSON binders can fill host, port and
     * protocol through this constructor. The class has no no-argument constructor.
     */
    @ConstructorProperties({"host", "port", "protocol"})
    public CheckServerCertificatesDto(String host, int port, CertificateProtocol protocol) {
        this.host = host;
        this.port = port;
        this.protocol = protocol;
    }
}
