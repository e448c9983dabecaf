package com.valdador.pwfl.view;

/**
 * Which saved views to fetch.
 */
public enum ViewFetchType {
    ALL
}
