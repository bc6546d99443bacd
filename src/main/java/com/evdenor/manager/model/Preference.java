/*
 * Mutable bean for one user preference: a key, a label, a declared PreferenceType and a value
 * typed only as Object. Nothing here checks that the value matches the declared type, and every
 * field starts null.
 */
package com.evdenor.manager.model;

/**
 * A user preference sent with the registration: key, display label, declared type and value.
 */
public class Preference {
    private String key;
    private String label;
    private PreferenceType type;
    private Object value;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public PreferenceType getType() {
        return type;
    }

    public void setType(PreferenceType type) {
        this.type = type;
    }

    public Object getValue() {
        return value;
    }

    public void setValue(Object value) {
        this.value = value;
    }

    public enum PreferenceType {
        /**
         * The three kinds a preference's value can be declared as.
         */
        STRING, NUMBER, BOOLEAN
    }
}
