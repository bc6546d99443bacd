/*
 * Keeps the app's settings and small user data in one private SharedPreferences store, and brings
 * the stored layout up to date when the object is built, before any getter runs. The constructor
 * calls init, which opens the store and then runs migratePreferences. Each migration step removes
 * or moves old keys and then writes the next version number, so the check in the following step
 * passes. Most setters write through helpers that commit synchronously, one disk write per call.
 * Saved passengers are kept as a JSON list under one key. Selected passengers exist only in this
 * instance's memory and are cleared together with the PIN on log-out.
 */
package pro.bacca.uralairlines;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.provider.Settings;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import pro.bacca.uralairlines.fragments.reservation.helpers.ReservationPreferences;
import pro.bacca.uralairlines.model.Passenger;

/**
 * Класс preferences
 */
public class AppPreferences {

    /**
     * Lowest version with a real migration step. A store at one below it is first stamped with
     * this value and then carried forward.
     */
    private final static int INITIAL_PREFERENCES_VERSION = 4;
    /**
     * Written once every step has run. A stored version outside 3 to 10 matches no case and is
     * left as it is. That includes this value and a missing version, which reads as 0.
     */
    private final static int PREFERENCES_VERSION = 11;

    /**
     * Opened in init. getUid and ensureInitialized run init again when this is null.
     */
    private SharedPreferences prefs;
    private Context context;

    /**
     * Each put*2 helper opens its own editor and commits synchronously, so the value is on disk
     * when the call returns. Writing several keys at once needs one shared editor, as the
     * migration steps use.
     */
    private void putString2(String key, String value) {
        prefs.edit().putString(key, value).commit();
    }

    private void putInt2(String key, int value) {
        prefs.edit().putInt(key, value).commit();
    }

    private void putLong2(String key, long value) {
        prefs.edit().putLong(key, value).commit();
    }

    private void putBoolean2(String key, boolean value) {
        prefs.edit().putBoolean(key, value).commit();
    }

    /**
     * Falls back to a new empty set when the key is absent, so callers never receive null.
     */
    private Set<String> getStringSet(String key) {
        return prefs.getStringSet(key, new HashSet<>(0));
    }

    public AppPreferences(Context context) {
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        // Every instance opens the same file name, so instances share persisted values but not
        // selectedPassengers.
        prefs = context.getSharedPreferences("InnoPrefs", Context.MODE_PRIVATE);
        // Runs before the constructor returns, so no getter ever sees keys in an older layout.
        migratePreferences();
    }

    // Migration steps deliberately fall through to the latest version
    private void migratePreferences() {
        // The version is read once; the matching case is the entry point, and execution continues
        // through every later case. Example: a stored 8 runs migrateV8ToV9 (now 9), then
        // migrateV9ToV10 (now 10), then writes 11.
        switch (getPreferencesVersion()) {
            case INITIAL_PREFERENCES_VERSION - 1:
                setPreferencesVersion(INITIAL_PREFERENCES_VERSION);
            case INITIAL_PREFERENCES_VERSION:
                // Удалить pushtoken
                migrateV4ToV5();
            case 5:
                // Удалить токены и логины
                migrateV5ToV6();
            // The steps from 6 to 7 and from 7 to 8 change no keys. Only the version stamp is
            // written, and it is still needed because later steps check it.
            case 6:
                setPreferencesVersion(7);
            case 7:
                setPreferencesVersion(8);
            case 8:
                migrateV8ToV9();
            case 9:
                migrateV9ToV10();
            case 10:
                setPreferencesVersion(PREFERENCES_VERSION);
        }
    }

    /**
     * Удаление pushtoken
     */
    private void migrateV4ToV5() {
        // Each step refuses to run unless the store is exactly at its source version. The switch
        // order, plus the version write that ends each step, keeps the chain consistent.
        if (getPreferencesVersion() != 4)
            throw new UnsupportedOperationException("This migration can only be applied to preferences of version 4");

        SharedPreferences.Editor editor = prefs.edit();

        editor.remove("pushtoken");

        // Removals are committed before the version is bumped. If the process ends between these
        // two writes, the step runs again on a store that already lacks the key, and removing an
        // absent key changes nothing.
        editor.commit();
        setPreferencesVersion(5);
    }

    /**
     * Удаление токенов и логинов
     */
    private void migrateV5ToV6() {
        if (getPreferencesVersion() != 5)
            throw new UnsupportedOperationException("This migration can only be applied to preferences of version 5");

        SharedPreferences.Editor editor = prefs.edit();

        editor.remove("token");
        editor.remove("login");
        editor.remove("delegateID");

        editor.commit();
        setPreferencesVersion(6);
    }

    /**
     * Удаление bindingPerformed
     */
    private void migrateV8ToV9(){
        if (getPreferencesVersion() != 8)
            throw new UnsupportedOperationException("This migration can only be applied to preferences of version 8");

        SharedPreferences.Editor editor = prefs.edit();

        editor.remove("ticketBindingPerformed");

        editor.commit();
        setPreferencesVersion(9);
    }

    private void migrateV9ToV10() {
        if (getPreferencesVersion() != 9)
            throw new UnsupportedOperationException("This migration can only be applied to preferences of version 9");

        SharedPreferences.Editor editor = prefs.edit();

        editor.remove("Locale");

        // The two bag dialog flags move to ReservationPreferences with their stored values before
        // their old keys are removed. The contains check keeps an absent flag from being written
        // there as false.
        if (prefs.contains("BAG_START_DIALOG_SHOWN")) {
            ReservationPreferences.setBagStartDialogShown(prefs.getBoolean("BAG_START_DIALOG_SHOWN", false));
            editor.remove("BAG_START_DIALOG_SHOWN");
        }

        if (prefs.contains("BAG_DONE_DIALOG_SHOWN")) {
            ReservationPreferences.setBagDoneDialogShown(prefs.getBoolean("BAG_DONE_DIALOG_SHOWN", false));
            editor.remove("BAG_DONE_DIALOG_SHOWN");
        }

        // A stored user_info is dropped and replaced by suggestToLogIn=true, which
        // isSuggestToLogIn later reports.
        if (prefs.contains("user_info")) {
            editor.remove("user_info");
            editor.putBoolean("suggestToLogIn", true);
        }

        editor.commit();
        setPreferencesVersion(10);
    }

    public String getUid() {
        // Opens the store again from the application context if prefs was never set.
        if (prefs == null) {
            init(App.getAppContext());
        }
        // The id is built once, as the Android- prefix plus ANDROID_ID. From then on it is read
        // back from UID, so it stays fixed.
        String adid = prefs.getString("UID", null);
        if (adid == null) {
            adid = "Android-" + Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            putString2("UID", adid);
        }
        return adid;
    }

    private int getPreferencesVersion() {
        // Returns 0 when no version was ever written.
        return prefs.getInt("preferencesVersion", 0);
    }

    private void setPreferencesVersion(int value) { putInt2("preferencesVersion", value);}

    public Point getLastScreenSize() {
        // Both keys must exist. If only one is stored, the result is null rather than a size with
        // a zero side.
        if (prefs.contains("lastScreenWidth") && prefs.contains("lastScreenHeight")) {
            int lastScreenWidth = prefs.getInt("lastScreenWidth", 0);
            int lastScreenHeight = prefs.getInt("lastScreenHeight", 0);
            return new Point(lastScreenWidth, lastScreenHeight);
        } else {
            return null;
        }
    }

    public void setLastScreenSize(Point value) {
        if (value == null) {
            // Null clears both keys in one commit, so getLastScreenSize returns null afterwards.
            prefs.edit().remove("lastScreenWidth").remove("lastScreenHeight").commit();
        } else {
            prefs.edit().putInt("lastScreenWidth", value.x).putInt("lastScreenHeight", value.y).commit();
        }
    }

    /**
     * Hands out increasing request codes from 1024: the first call returns 1024 and stores 1025.
     * Synchronized, so two threads using the same instance cannot read the same value. Past
     * Integer.MAX_VALUE the sum wraps to a negative number.
     */
    public synchronized int nextSplashPendingIntentCode() {
        int result = prefs.getInt("unusedSplashScreenPendingIntentCode", 1024);
        putInt2("unusedSplashScreenPendingIntentCode", result + 1);
        return result;
    }

    /**
     * Uses the same counter scheme starting at 0, but under its own key, so notification ids and
     * splash codes advance separately.
     */
    public synchronized int nextNotificationId() {
        int result = prefs.getInt("unusedCommonNotificationId", 0);
        putInt2("unusedCommonNotificationId", result + 1);
        return result;
    }

    public boolean isSuggestToLogIn() {
        return prefs.getBoolean("suggestToLogIn", false);
    }

    public void setSuggestToLogIn(boolean suggestToLogIn) {
        putBoolean2("suggestToLogIn", suggestToLogIn);
    }

    public boolean isFirebaseUserPropertiesInitialized() {
        return prefs.getBoolean("firebaseUserPropertiesInitialized", false);
    }

    public void setFirebaseUserPropertiesInitialized(boolean value) {
        putBoolean2("firebaseUserPropertiesInitialized", value);
    }

    public Set<String> getReadMessagesKeys() {
        return getStringSet("READ_MESSAGES_KEY");
    }

    public void addReadMessageKey(String key) {
        // Copies the set before adding, because the set returned by getStringSet must not be
        // changed in place. Adding a key that is already present leaves the stored set as it was.
        Set<String> keys = new HashSet<>(getReadMessagesKeys());
        keys.add(key);
        prefs.edit().putStringSet("READ_MESSAGES_KEY", keys).commit();
    }

    public void addPassenger(Passenger passenger) {
        if (passenger == null)
            return;

        try {
            Gson gson = new Gson();
            // Gson parses an empty string to null, which the check below turns into an empty list.
            String json = prefs.getString("PASSENGERS_PERSONAL_DATA", "");
            ArrayList<Passenger> passengers = gson.fromJson(json, new TypeToken<ArrayList<Passenger>>() {
            }.getType());

            if (passengers == null)
                passengers = new ArrayList<>(1);

            // Duplicates are detected with Passenger.equals, so an equal passenger is not stored
            // twice.
            if (passengers.contains(passenger)) {
                return;
            }

            passengers.add(passenger);

            putString2("PASSENGERS_PERSONAL_DATA", gson.toJson(passengers));
        } catch (Exception e) {
            e.printStackTrace();
            putString2("PASSENGERS_PERSONAL_DATA", "");
        }
    }

    public void setPassengersJson(String newJson) {
        try {
            // The string is stored as given, without parsing. A malformed value is caught only by
            // the next read, which then clears it.
            if (newJson == null)
                newJson = "";

            putString2("PASSENGERS_PERSONAL_DATA", newJson);
        } catch (Exception e) {
            e.printStackTrace();
            putString2("PASSENGERS_PERSONAL_DATA", "");
        }
    }

    public List<Passenger> getPassengers() {
        try {
            String json = prefs.getString("PASSENGERS_PERSONAL_DATA", "");
            Gson gson = new Gson();
            // Parses on every call and returns a new list, so changes to the result do not reach
            // storage.
            ArrayList<Passenger> passengers = gson
                    .fromJson(json, new TypeToken<ArrayList<Passenger>>() {
                    }.getType());

            if (passengers == null)
                passengers = new ArrayList<>(1);

            return passengers;
        } catch (Exception e) {
            e.printStackTrace();
            putString2("PASSENGERS_PERSONAL_DATA", "");
            return new ArrayList<>(1);
        }
    }

    public String getPassengersJson() {
        try {
            return prefs.getString("PASSENGERS_PERSONAL_DATA", "");
        } catch (Exception e) {
            e.printStackTrace();
            putString2("PASSENGERS_PERSONAL_DATA", "");
            return "";
        }
    }

    public void removePassenger(Passenger passenger) {
        if (passenger == null)
            return;

        try {
            Gson gson = new Gson();
            String json = prefs.getString("PASSENGERS_PERSONAL_DATA", "");
            ArrayList<Passenger> passengers = gson.fromJson(json, new TypeToken<ArrayList<Passenger>>() {
            }.getType());

            // When nothing is stored there is nothing to remove, so storage is not touched.
            if (passengers == null)
                return;

            if (!passengers.contains(passenger)) {
                return;
            }

            // ArrayList.remove drops only the first equal element.
            passengers.remove(passenger);

            putString2("PASSENGERS_PERSONAL_DATA", gson.toJson(passengers));
        } catch (Exception e) {
            e.printStackTrace();
            putString2("PASSENGERS_PERSONAL_DATA", "");
        }
    }

    public void clearPassengers() {
        putString2("PASSENGERS_PERSONAL_DATA", "");
    }

    public boolean hasPinCode() {
        // A PIN counts as set only when it is non-empty, and clearPinCode stores the empty string.
        return prefs.getString("PIN_CODE", "").length() != 0;
    }

    public void setPinCode(String pinCode) {
        putString2("PIN_CODE", pinCode);
    }

    public void clearPinCode() {
        // The entered flag is reset first, so isPinCodeEntered is false once no PIN exists.
        setPinCodeEntered(false);
        putString2("PIN_CODE", "");
    }

    public String getPinCode() {
        return prefs.getString("PIN_CODE", "");
    }

    public void setPinCodeEntered(boolean value) {
        putBoolean2("PIN_CODE_ENTERED", value);
    }

    public boolean isPinCodeEntered() {
        return prefs.getBoolean("PIN_CODE_ENTERED", false);
    }

    public void setRestoreKeyDate(long date) {
        putLong2("RESTORE_PASSWORD_KEY_DATE", date);
    }

    public long getRestoreKeyDate() {
        // Returns 0 when no restore key date was saved.
        return prefs.getLong("RESTORE_PASSWORD_KEY_DATE", 0);
    }

    public void setRestoreCardNumber(String number) {
        putString2("RESTORE_PASSWORD_CARD_NUMBER", number);
    }

    public String getRestoreCardNumber() {
        return prefs.getString("RESTORE_PASSWORD_CARD_NUMBER", "");
    }

    public void ensureInitialized() {
        // Lets a caller whose instance has no open store open it from the application context.
        // Does nothing once prefs is set.
        if (prefs == null) {
            init(App.getAppContext());
        }
    }

    public void setInBackground(boolean value) {
        putBoolean2("IN_BACKGROUND", value);
    }

    public void logPaymentStart() {
        // Stores the wall-clock time in milliseconds at the moment of the call.
        putLong2("PAYMENT_START_TIME", System.currentTimeMillis());
    }

    /**
     * The saved passengers picked into the current booking's forms; kept for this process only.
     */
    private final List<Passenger> selectedPassengers = new ArrayList<>();

    public void markPassengerSelected(Passenger passenger) {
        // Selection is deduplicated with Passenger.equals.
        if (!selectedPassengers.contains(passenger)) {
            selectedPassengers.add(passenger);
        }
    }

    public List<Passenger> getSelectedPassengers() {
        // Returns the live list, so changes a caller makes show up here and are wiped by
        // clearUserSession.
        return selectedPassengers;
    }

    /** The log-out wipes what belonged to the user: the PIN code, its entered flag and the selected passengers. */
    public void clearUserSession() {
        clearPinCode();
        selectedPassengers.clear();
    }
}
