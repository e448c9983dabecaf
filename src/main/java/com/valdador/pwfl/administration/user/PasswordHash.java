/*
 * Hashes passwords with a fresh salt and checks a password against a stored value. The check reads
 * the iteration count from the stored value, so hashes made with a different count still verify.
 */
package com.valdador.pwfl.administration.user;

import java.security.MessageDigest;
import java.security.SecureRandom;
import java.security.spec.KeySpec;
import java.util.Base64;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

import lombok.SneakyThrows;

/**
 * Stored passwords: PBKDF2 with a random salt, kept as "iterations:salt:hash" in Base64.
 */
public final class PasswordHash {

    private static final int ITERATIONS = 100000;

    private PasswordHash() { }

    public static String hash(String password) {
        // Sixteen random bytes per hash, so the same password gives a different stored value each
        // time.
        byte[] salt = new byte[16];
        new SecureRandom().nextBytes(salt);
        Base64.Encoder base64 = Base64.getEncoder();
        return ITERATIONS + ":" + base64.encodeToString(salt) + ":"
                + base64.encodeToString(pbkdf2(password, salt, ITERATIONS));
    }

    public static boolean matches(String password, String stored) {
        if (password == null || stored == null) {
            return false;
        }
        // A well-formed value splits into count, salt and hash. A value without exactly two colons
        // returns false, but a non-numeric count or bad Base64 still throws.
        String[] parts = stored.split(":");
        if (parts.length != 3) {
            return false;
        }
        Base64.Decoder base64 = Base64.getDecoder();
        // isEqual takes time that does not depend on where the two arrays first differ.
        return MessageDigest.isEqual(base64.decode(parts[2]),
                pbkdf2(password, base64.decode(parts[1]), Integer.parseInt(parts[0])));
    }

    @SneakyThrows
    private static byte[] pbkdf2(String password, byte[] salt, int iterations) {
        // A 256-bit key length gives 32 bytes, which encode to 44 Base64 characters.
        KeySpec spec = new PBEKeySpec(password.toCharArray(), salt, iterations, 256);
        return SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256").generateSecret(spec).getEncoded();
    }
}
