package com.valdador.pwfl.archive;

/**
 * The algorithms a document class's files may be encrypted with.
 */
public enum CipherAlgorithm {
    AES,
    BLOWFISH
}
