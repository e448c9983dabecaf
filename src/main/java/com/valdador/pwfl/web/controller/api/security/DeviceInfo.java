package com.valdador.pwfl.web.controller.api.security;

import lombok.Getter;
import lombok.Setter;

/**
 * The device a client signs in from, bound from the request's parameters.
 */
@Getter
@Setter
public class DeviceInfo {

    private String operatingSystem;
    private String operatingSystemVersion;
    private String model;
    private String manufacturer;
    private String fingerprint;
    private String deviceId;
    private String internalSystemVersion;
    private String appVersion;
}
