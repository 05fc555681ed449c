/*
 * Stand-in for the Language enum of the Google Translate API client library, which no registry
 * here serves: only the two languages this app translates between, with their language codes.
 */
package com.google.api.translate;

public enum Language {
    ENGLISH("en"),
    MARATHI("mr");

    private final String code;

    Language(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
