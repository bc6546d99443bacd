/*
 * Wraps the private "evdenor_prefs" preferences file in typed getters and setters. The set* and
 * containsKey methods just call their put* and contains counterparts. Every write uses commit, so
 * the value is on disk before the call returns, and the boolean says whether it was stored.
 */
package com.evdenor.manager;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;
import java.util.Set;

/**
 * The SDK's key-value store, kept in one SharedPreferences file. Writes are committed at once and
 * report whether they were stored.
 */
class PersistenceManager {
    private final SharedPreferences prefs;

    PersistenceManager(Context context) {
        prefs = context.getSharedPreferences("evdenor_prefs", Context.MODE_PRIVATE);
    }

    String getString(String key) {
        // A missing key reads as null here, 0 from getInt and getLong, 0.0 from getDouble, false
        // from getBoolean by default and null from getStringSet.
        return prefs.getString(key, null);
    }

    boolean putString(String key, String value) {
        return prefs.edit().putString(key, value).commit();
    }

    boolean setString(String key, String value) {
        return putString(key, value);
    }

    int getInt(String key) {
        return prefs.getInt(key, 0);
    }

    boolean putInt(String key, int value) {
        return prefs.edit().putInt(key, value).commit();
    }

    boolean setInt(String key, int value) {
        return putInt(key, value);
    }

    long getLong(String key) {
        return prefs.getLong(key, 0L);
    }

    boolean putLong(String key, long value) {
        return prefs.edit().putLong(key, value).commit();
    }

    /** Doubles are kept as their raw long bits. */
    double getDouble(String key) {
        // A missing key gives bits 0, which read as 0.0.
        return Double.longBitsToDouble(prefs.getLong(key, 0L));
    }

    boolean putDouble(String key, double value) {
        // Uses the same long slot as putLong, so getLong on this key returns the raw bits, not the
        // number.
        return putLong(key, Double.doubleToRawLongBits(value));
    }

    boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    boolean getBoolean(String key, boolean defaultValue) {
        return prefs.getBoolean(key, defaultValue);
    }

    boolean putBoolean(String key, boolean value) {
        return prefs.edit().putBoolean(key, value).commit();
    }

    boolean setBoolean(String key, boolean value) {
        return putBoolean(key, value);
    }

    Set<String> getStringSet(String key) {
        return prefs.getStringSet(key, null);
    }

    boolean putStringSet(String key, Set<String> values) {
        return prefs.edit().putStringSet(key, values).commit();
    }

    boolean contains(String key) {
        return prefs.contains(key);
    }

    boolean containsKey(String key) {
        return contains(key);
    }

    boolean remove(String key) {
        return prefs.edit().remove(key).commit();
    }

    Map<String, ?> getAll() {
        return prefs.getAll();
    }
}
