/*
 * Stores typed, labelled user preferences in the persistence manager and reports them as
 * registration context. A key must first be declared with a label and type, which live only in the
 * in-memory holder; setPreference then checks the value against that type and writes separate
 * entries under prefixed keys for the value, its type name, its label and, for numbers, the boxed
 * Java class. getPreference and getPreferences rebuild Preference objects from those entries, and
 * getRegistrationContext packs every stored value into one JSON string. init must run before any
 * other call, because it creates the holder and the persistence manager.
 */
package com.evdenor.manager;

import android.content.Context;
import android.text.TextUtils;

import com.evdenor.manager.exception.PreferenceException;
import com.evdenor.manager.model.Preference;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/* package */ enum PreferenceManager2 implements ContextProvider {


    /**
     * The single shared instance; the context, declarations and persistence manager below are
     * process-wide state.
     */
    INSTANCE;

    /**
     * Each prefix is followed directly by the preference key, so key age is stored as PREFS_age,
     * PREFSTYPE_age, PREFSLABEL_age and PREFSNUMTYPE_age. None of the other three prefixes begins
     * with PREFS_, so startsWith checks on them never overlap.
     */
    private static final String PREFIX_PREFS = "PREFS_";
    private static final String PREFIX_PREFS_TYPE = "PREFSTYPE_";
    private static final String PREFIX_PREFS_LABEL = "PREFSLABEL_";
    private static final String PREFIX_PREFS_NUMBER_TYPE = "PREFSNUMTYPE_";
    /**
     * Same pattern as the one compiled in isValidKey: 1 to 25 letters, digits or underscores.
     */
    private static final String PREFERENCE_KEY_VALIDATOR = "^([a-zA-Z0-9_]{1,25})$";
    private static final String EMPTY = "";
    private Context mContext;
    /**
     * Declarations from declarePreference, keyed by preference key; held only in memory, so after
     * a new init a key must be declared again before setPreference accepts it.
     */
    private Map<String, Preference> mPreferenceTempHolder;
    private PersistenceManager mEvdeNorPersistenceManager;


    /**
     * Calling init again replaces the holder and drops all earlier declarations, while stored
     * entries stay in the persistence manager.
     */
    public void init(Context context) {
        this.mContext = context;
        this.mPreferenceTempHolder = new HashMap();
        this.mEvdeNorPersistenceManager = new PersistenceManager(context);
    }

    @Override
    public Map<String, String> provideContext(ContextEvent contextEvent) {
        // Only the registration event yields data; any other event returns null, which
        // RegistrationManager skips when merging.
        switch (contextEvent) {
            case REGISTER:
                return getRegistrationContext();
            default:
                return null;
        }
    }

    private Map<String, String> getRegistrationContext() {
        // Returns null rather than an empty map when init has not set a context.
        if (this.mContext == null) {
            Logger.warning("PIOPrefM gRC Context missing.. call init");
            return null;
        }
        Map<String, String> regContext = new HashMap<>();
        JSONObject jsonObject = new JSONObject();
        List<Preference> prefs = getPreferences();
        if (prefs != null) {
            for (Preference pref : prefs) {
                String key = pref.getKey();
                Object value = pref.getValue();
                try {
                    // A pair the JSON library rejects is logged and skipped, so the remaining
                    // preferences are still sent.
                    jsonObject.put(key, value);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        // The npref entry is left out when no preference was added, giving an empty map rather
        // than an empty JSON object.
        if (jsonObject.length() > 0) {
            regContext.put("npref", jsonObject.toString());
        }
        return regContext;
    }

    /**
     * Only records the declaration in memory; nothing is persisted until setPreference succeeds.
     * Declaring an existing key again replaces its label and type.
     */
    protected void declarePreference(String key, String label, Preference.PreferenceType type) throws PreferenceException {
        if (!isValidKey(key)) {
            throw new PreferenceException("Invalid Key");
        }
        if (!isValidLabel(label)) {
            throw new PreferenceException("Invalid Label");
        }
        if (type == null) {
            throw new PreferenceException("Invalid Type");
        }
        Preference preference = new Preference();
        preference.setKey(key);
        preference.setLabel(label);
        preference.setType(type);
        this.mPreferenceTempHolder.put(key, preference);
    }

    protected boolean setPreference(String key, Object value) throws PreferenceException {
        Logger.verbose("PIOPrefM key: " + key + ", value: " + value);
        boolean isValuePersisted = false;
        boolean isLabelPersisted = false;
        boolean isTypePersisted = false;
        // An undeclared key returns false without throwing or writing anything.
        if (this.mPreferenceTempHolder.containsKey(key)) {
            Logger.verbose("PIOPrefM mPreferenceTempHolder.containsKey");
            if (!isValidKey(key)) {
                throw new PreferenceException("Invalid Key");
            }
            Logger.verbose("PIOPrefM isValidKey");
            Preference preference = this.mPreferenceTempHolder.get(key);
            Preference.PreferenceType type = preference.getType();
            // Example: a NUMBER declaration accepts Integer 30, Long 30L or Double 3.5 but throws
            // for the String "30"; null always throws.
            if (!isValueOfTypeDeclared(type, value)) {
                throw new PreferenceException("value type different from the type declared.");
            }
            // The type is written with toString and getPreference reads it back with valueOf, so
            // this text must match an enum constant name.
            isTypePersisted = this.mEvdeNorPersistenceManager.putString("PREFSTYPE_" + key, type.toString());
            if (type == Preference.PreferenceType.STRING) {
                isValuePersisted = this.mEvdeNorPersistenceManager.putString("PREFS_" + key, (String) value);
            } else if (type == Preference.PreferenceType.NUMBER) {
                boolean isNumberTypePersisted;
                if (value instanceof Double) {
                    isValuePersisted = this.mEvdeNorPersistenceManager.putDouble("PREFS_" + key, (Double) value);
                    // The boxed class's simple name (Double, Integer or Long) is saved so reads
                    // can pick the matching typed getter.
                    isNumberTypePersisted = this.mEvdeNorPersistenceManager.putString("PREFSNUMTYPE_" + key, Double.class.getSimpleName());
                } else if (value instanceof Integer) {
                    isValuePersisted = this.mEvdeNorPersistenceManager.putInt("PREFS_" + key, (Integer) value);
                    isNumberTypePersisted = this.mEvdeNorPersistenceManager.putString("PREFSNUMTYPE_" + key, Integer.class.getSimpleName());
                } else {
                    // Only Long reaches this branch, because isValueOfTypeDeclared admits just
                    // Long, Double and Integer for NUMBER.
                    isValuePersisted = this.mEvdeNorPersistenceManager.putLong("PREFS_" + key, (Long) value);
                    isNumberTypePersisted = this.mEvdeNorPersistenceManager.putString("PREFSNUMTYPE_" + key, Long.class.getSimpleName());
                }
                // A number counts as persisted only if both its value and its number-type entry
                // were written.
                if (!isValuePersisted || !isNumberTypePersisted) {
                    isValuePersisted = false;
                }
            } else if (type == Preference.PreferenceType.BOOLEAN) {
                isValuePersisted = this.mEvdeNorPersistenceManager.putBoolean("PREFS_" + key, (Boolean) value);
            }
            isLabelPersisted = this.mEvdeNorPersistenceManager.putString("PREFSLABEL_" + key, preference.getLabel());
            Logger.verbose("PIOPrefM isValuePersisted: " + isValuePersisted + ",isLabelPersisted: " + isLabelPersisted + ",isTypePersisted: " + isTypePersisted);
            // Example: after declaring age as NUMBER, setPreference("age", 30) writes
            // PREFSTYPE_age=NUMBER, PREFS_age=30 via putInt, PREFSNUMTYPE_age=Integer and
            // PREFSLABEL_age, and returns true only if every write reported success. Earlier
            // writes stay in place when a later one fails.
            if (isValuePersisted && isLabelPersisted && isTypePersisted) {
                return true;
            }
            return false;
        }
        return false;
    }

    protected Preference getPreference(String key) {
        Logger.verbose("PIOPrefM gP key: " + key);
        // Value, label and type entries must all exist; the number-type entry is not checked here.
        if (!this.mEvdeNorPersistenceManager.contains("PREFS_" + key) || !this.mEvdeNorPersistenceManager.contains("PREFSLABEL_" + key) || !this.mEvdeNorPersistenceManager.contains("PREFSTYPE_" + key)) {
            return null;
        }
        Preference.PreferenceType type = Preference.PreferenceType.valueOf(this.mEvdeNorPersistenceManager.getString("PREFSTYPE_" + key));
        Preference preference = new Preference();
        preference.setKey(key);
        preference.setType(type);
        if (type == Preference.PreferenceType.STRING) {
            preference.setValue(this.mEvdeNorPersistenceManager.getString("PREFS_" + key));
        } else if (type == Preference.PreferenceType.NUMBER) {
            // A NUMBER whose number-type entry is missing or unrecognised gets no value set,
            // though key, type and label are still filled in.
            String numberType = this.mEvdeNorPersistenceManager.getString("PREFSNUMTYPE_" + key);
            if (Long.class.getSimpleName().equalsIgnoreCase(numberType)) {
                preference.setValue(Long.valueOf(this.mEvdeNorPersistenceManager.getLong("PREFS_" + key)));
            } else if (Double.class.getSimpleName().equalsIgnoreCase(numberType)) {
                preference.setValue(Double.valueOf(this.mEvdeNorPersistenceManager.getDouble("PREFS_" + key)));
            } else if (Integer.class.getSimpleName().equalsIgnoreCase(numberType)) {
                preference.setValue(Integer.valueOf(this.mEvdeNorPersistenceManager.getInt("PREFS_" + key)));
            }
        } else if (type == Preference.PreferenceType.BOOLEAN) {
            preference.setValue(Boolean.valueOf(this.mEvdeNorPersistenceManager.getBoolean("PREFS_" + key)));
        }
        preference.setLabel(this.mEvdeNorPersistenceManager.getString("PREFSLABEL_" + key));
        return preference;
    }

    /**
     * Rebuilds preferences from the whole persisted map, merging the value, label and type entries
     * of one key into a single Preference by stripping the prefix. Entries come in no fixed order,
     * so a Preference may get its value before its type is known.
     */
    protected List<Preference> getPreferences() {
        Logger.verbose("PIOPrefM gP Get All EvdeNor Preferences");
        Map<String, Preference> prefMap = new HashMap<>();
        Map<String, ?> preferences = this.mEvdeNorPersistenceManager.getAll();
        Logger.verbose("PIOPrefM Size: " + preferences.size());
        for (Map.Entry<String, ?> entry : preferences.entrySet()) {
            String key = entry.getKey();
            Logger.verbose("PIOPrefM gP key: " + key);
            if (key.startsWith("PREFS_") || key.startsWith("PREFSLABEL_") || key.startsWith("PREFSTYPE_")) {
                Object value = entry.getValue();
                String modifiedKey = removePrefix(key);
                Preference preference = prefMap.containsKey(modifiedKey) ? prefMap.get(modifiedKey) : new Preference();
                preference.setKey(modifiedKey);
                if (key.equals("PREFS_" + modifiedKey)) {
                    preference.setValue(value);
                } else if (key.equals("PREFSLABEL_" + modifiedKey)) {
                    preference.setLabel(String.valueOf(value));
                } else if (key.equals("PREFSTYPE_" + modifiedKey)) {
                    preference.setType(Preference.PreferenceType.valueOf(String.valueOf(value)));
                }
                // Once the type is NUMBER, the raw value is replaced by one read through the Long
                // or Double getter; an Integer number keeps the raw value from the map. This runs
                // again for each later entry of the same key, so the typed value wins whatever the
                // order.
                if (preference.getType() == Preference.PreferenceType.NUMBER) {
                    String numberType = this.mEvdeNorPersistenceManager.getString(PREFIX_PREFS_NUMBER_TYPE + preference.getKey());
                    if (Long.class.getSimpleName().equalsIgnoreCase(numberType)) {
                        preference.setValue(Long.valueOf(this.mEvdeNorPersistenceManager.getLong(PREFIX_PREFS + preference.getKey())));
                    } else if (Double.class.getSimpleName().equalsIgnoreCase(numberType)) {
                        preference.setValue(Double.valueOf(this.mEvdeNorPersistenceManager.getDouble(PREFIX_PREFS + preference.getKey())));
                    }
                }
                Logger.verbose("PIOPrefM gP key: " + modifiedKey + ", pref: " + preference.getValue());
                prefMap.put(modifiedKey, preference);
            }
        }
        // A key that has only some of its three entries still appears, with the missing fields
        // unset.
        return new ArrayList<>(prefMap.values());
    }

    /**
     * Removes both the stored entries and the declaration, so setPreference returns false for this
     * key until it is declared again.
     */
    protected void removePreference(String key) {
        removePref(key);
        this.mPreferenceTempHolder.remove(key);
    }

    /**
     * Also deletes the number-type entry, which getPreferences never reports.
     */
    private void removePref(String key) {
        if (this.mEvdeNorPersistenceManager.contains("PREFS_" + key)) {
            this.mEvdeNorPersistenceManager.remove("PREFS_" + key);
        }
        if (this.mEvdeNorPersistenceManager.contains("PREFSNUMTYPE_" + key)) {
            this.mEvdeNorPersistenceManager.remove("PREFSNUMTYPE_" + key);
        }
        if (this.mEvdeNorPersistenceManager.contains("PREFSLABEL_" + key)) {
            this.mEvdeNorPersistenceManager.remove("PREFSLABEL_" + key);
        }
        if (this.mEvdeNorPersistenceManager.contains("PREFSTYPE_" + key)) {
            this.mEvdeNorPersistenceManager.remove("PREFSTYPE_" + key);
        }
    }

    /**
     * Only keys that getPreferences finds through a value, label or type entry are removed; then
     * all declarations are dropped.
     */
    protected void clearPreferences() {
        for (Preference preference : getPreferences()) {
            removePref(preference.getKey());
        }
        this.mPreferenceTempHolder.clear();
    }

    /**
     * Strips whichever of the three prefixes the key starts with; replaceAll takes a regex, which
     * here matches literally since the prefixes hold only letters and underscores. Example:
     * PREFSLABEL_age becomes age.
     */
    private String removePrefix(String key) {
        if (key.startsWith("PREFSLABEL_")) {
            return key.replaceAll("PREFSLABEL_", EMPTY).trim();
        }
        if (key.startsWith("PREFS_")) {
            return key.replaceAll("PREFS_", EMPTY).trim();
        }
        if (key.startsWith("PREFSTYPE_")) {
            return key.replaceAll("PREFSTYPE_", EMPTY).trim();
        }
        return key;
    }

    private boolean isValidKey(String key) {
        // TextUtils.isEmpty covers both null and the empty string. Example: user_age passes, while
        // user-age or a 26-character key fails.
        if (!TextUtils.isEmpty(key)) {
            Pattern pattern = Pattern.compile("^([a-zA-Z0-9_]{1,25})$");
            return pattern.matcher(key).matches();
        }
        return false;
    }

    private boolean isValueOfTypeDeclared(Preference.PreferenceType type, Object value) {
        // A null value never matches a type, so setPreference throws for it.
        if (value == null) {
            return false;
        }
        if (type == Preference.PreferenceType.BOOLEAN) {
            return value instanceof Boolean;
        } else if (type == Preference.PreferenceType.NUMBER) {
            return (value instanceof Long) || (value instanceof Double) || (value instanceof Integer);
        } else if (type == Preference.PreferenceType.STRING) {
            return value instanceof String;
        } else {
            // Any type other than the three handled ones is rejected.
            return false;
        }
    }

    private boolean isValidLabel(String label) {
        // Labels must be 1 to 1024 characters; null counts as empty.
        return !TextUtils.isEmpty(label) && label.length() <= 1024;
    }


}
