/*
 * Encrypts and decrypts stored secrets as Base64 text of a random 12-byte IV followed by the
 * AES-GCM ciphertext and its 128-bit tag. Both directions take the key from key(). key() finds the
 * data folder through the Spring context on every call, writes a new 256-bit key to secret.key
 * there if the file is missing, and then reads that file.
 */
package com.valdador.pwfl.config;

import com.valdador.pwfl.util.SpringContext;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import lombok.SneakyThrows;

/**
 * Secrets the program stores (passwords, client secrets) are encrypted with AES-GCM under a key
 * kept in secret.key of the data folder, made at the first use.
 */
public final class SecretCipher {

    /**
     * The 96-bit nonce length GCM is built for; decrypt uses the same length to split the IV from
     * the ciphertext.
     */
    private static final int IV_LENGTH = 12;

    private SecretCipher() { }

    @SneakyThrows
    public static String encrypt(String secret) {
        if (secret == null) {
            return null;
        }
        byte[] iv = new byte[IV_LENGTH];
        // A fresh IV per call, so the same secret encrypts to different text each time.
        new SecureRandom().nextBytes(iv);
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        cipher.init(Cipher.ENCRYPT_MODE, key(), new GCMParameterSpec(128, iv));
        byte[] encrypted = cipher.doFinal(secret.getBytes(StandardCharsets.UTF_8));
        return Base64.getEncoder().encodeToString(ByteBuffer.allocate(IV_LENGTH + encrypted.length).put(iv).put(encrypted).array());
    }

    @SneakyThrows
    public static String decrypt(String encrypted) {
        if (encrypted == null) {
            return null;
        }
        byte[] bytes = Base64.getDecoder().decode(encrypted);
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        // The first IV_LENGTH bytes are the IV and the rest is ciphertext plus tag; a changed byte
        // or a different key makes doFinal throw.
        cipher.init(Cipher.DECRYPT_MODE, key(), new GCMParameterSpec(128, bytes, 0, IV_LENGTH));
        return new String(cipher.doFinal(bytes, IV_LENGTH, bytes.length - IV_LENGTH), StandardCharsets.UTF_8);
    }

    @SneakyThrows
    private static synchronized SecretKey key() {
        Path file = SpringContext.getBean(Config.class).getDataFolder().resolve("secret.key");
        if (!Files.exists(file)) {
            KeyGenerator generator = KeyGenerator.getInstance("AES");
            generator.init(256);
            Files.createDirectories(file.toAbsolutePath().getParent());
            Files.write(file, Base64.getEncoder().encode(generator.generateKey().getEncoded()));
        }
        return new SecretKeySpec(Base64.getDecoder().decode(Files.readAllBytes(file)), "AES");
    }
}
