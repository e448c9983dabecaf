package com.valdador.pwfl.license;

import org.springframework.stereotype.Service;

/**
 * The licensed features. No licence is installed in this program, so every licensed feature is
 * off.
 */
@Service
public class LicenseService {

    public boolean hasFeature(String feature) {
        return false;
    }
}
