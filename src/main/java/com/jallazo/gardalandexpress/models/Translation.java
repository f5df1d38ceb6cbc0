/*
 * Holds one translated text value, keyed by a language code, a page and a label, with plain
 * getters and setters.
 */
package com.jallazo.gardalandexpress.models;

public class Translation {
    private String label;
    private String languageCode;
    private String page;
    private String value;

    /**
     * The parameter order is languageCode, page, label, value, which differs from the field order
     * above. Because all four are Strings, a swapped argument still compiles.
     */
    public Translation(String languageCode, String page, String label, String value) {
        this.languageCode = languageCode;
        this.page = page;
        this.label = label;
        this.value = value;
    }

    public String getLabel() {
        return label;
    }

    public String getLanguageCode() {
        return languageCode;
    }

    public String getPage() {
        return page;
    }

    public String getValue() {
        return value;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setLanguageCode(String languageCode) {
        this.languageCode = languageCode;
    }

    public void setPage(String page) {
        this.page = page;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
