/*
 * Persists LoyaltyState as three string entries in the private LoyaltyPreferences file, with
 * userInfo stored as Gson JSON. The singleton opens and migrates the file on its first getInstance
 * call. getState then reads the file once and caches the result, and setState updates that cache
 * and writes through synchronously.
 */
package pro.bacca.uralairlines.g.a;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import pro.bacca.nextVersion.core.network.requestObjects.loyalty.login.JsonLoyaltyFullInfo;
import pro.bacca.uralairlines.App;

/**
 * Stores the loyalty state in shared preferences and loads it on first access.
 */
class LoyaltyPrefs {

    /**
     * Declared volatile so that the double-checked locking in getInstance publishes a fully built
     * instance.
     */
    private static volatile LoyaltyPrefs instance;

    private LoyaltyState cachedState;

    private SharedPreferences prefs;

    private final static int CURRENT_PREFS_VERSION = 2;

    public static LoyaltyPrefs getInstance() {
        LoyaltyPrefs localInstance = instance;

        if (localInstance == null) {
            synchronized (LoyaltyPrefs.class) {
                localInstance = instance;
                if (localInstance == null) {
                    instance = localInstance = new LoyaltyPrefs();
                }
            }
        }
        return localInstance;
    }


    /**
     * Instantiates a new loyalty prefs.
     */
    private LoyaltyPrefs() {
        prefs = App.getAppContext().getSharedPreferences("LoyaltyPreferences", Context.MODE_PRIVATE);
        migratePrefs();
    }

    /**
     * A file without prefsVersion is stamped with the current version and its data kept as is. Any
     * version other than 1 or 2 throws IllegalStateException, so creating the singleton fails
     * rather than reading an unknown layout.
     */
    private void migratePrefs() {
        if (!prefs.contains("prefsVersion")) {
            prefs.edit().putInt("prefsVersion", CURRENT_PREFS_VERSION).apply();
            return;
        }

        int prefsVersion = prefs.getInt("prefsVersion", -1);

        if (prefsVersion == CURRENT_PREFS_VERSION) {
            return;
        }

        switch (prefsVersion) {
            // Version 1 drops userInfo but keeps authToken and evdenorUserId.
            case 1:
                prefs.edit().remove("userInfo").putInt("prefsVersion", CURRENT_PREFS_VERSION).apply();
                break;

            default:
                throw new IllegalStateException("Unknown prefs version " + prefsVersion);
        }

        // apply() updates the in-memory preferences at once, so this read already sees the new
        // version even though the disk write happens later.
        if (prefs.getInt("prefsVersion", -1) != CURRENT_PREFS_VERSION) {
            throw new IllegalStateException("Prefs version not updated to CURRENT_PREFS_VERSION");
        }
    }

    /**
     * A stored token without a user id, or the reverse, makes the LoyaltyState constructor throw
     * here.
     */
    public synchronized LoyaltyState getState() {
        if (cachedState != null) {
            return cachedState;
        }

        String authToken = prefs.getString("authToken", null);
        String evdenorUserId = prefs.getString("evdenorUserId", null);
        JsonLoyaltyFullInfo userInfo = parseUserInfo(prefs.getString("userInfo", null));
        cachedState = new LoyaltyState(authToken, userInfo, evdenorUserId);
        return cachedState;
    }

    /**
     * Because the cache is set here, later getState calls do not reread the file.
     */
    public synchronized void setState(LoyaltyState state) {
        cachedState = state;
        writeState(state);
    }

    private void writeState(LoyaltyState state) {
        SharedPreferences.Editor editor = prefs.edit();

        // putString with null removes the key, so writing EMPTY clears all three entries.
        editor.putString("authToken", state.authToken);
        editor.putString("evdenorUserId", state.evdenorUserId);
        editor.putString("userInfo", serializeUserInfo(state.userInfo));

        // commit() writes synchronously and reports success, unlike apply().
        if (!editor.commit()) {
            throw new RuntimeException("Failed to commit data to preferences");
        }
    }

    private String serializeUserInfo(JsonLoyaltyFullInfo info) {
        if (info == null) {
            return null;
        }

        try {
            Gson serializer = new Gson();
            return serializer.toJson(info);
        } catch (Exception e) {
            throw new RuntimeException("Failed to serialize ThriftLoyaltyFullInfo", e);
        }
    }

    /**
     * Unparseable JSON yields null, so the state loads without user info instead of failing.
     */
    private JsonLoyaltyFullInfo parseUserInfo(String serialized) {
        if (serialized == null) {
            return null;
        }

        try {
            Gson deserializer = new Gson();
            return deserializer.fromJson(serialized, JsonLoyaltyFullInfo.class);
        } catch (Exception e) {
            return null;
        }
    }
}
