/*
 * Keeps the chosen language code in private shared preferences under one key, and returns null
 * when none has been saved.
 */
package pro.bacca.uralairlines.preferences;

import android.content.Context;
import android.content.SharedPreferences;

public class LanguageStore {


    private static final String defaultLanguage = null;

    private SharedPreferences preferences;

    public LanguageStore(Context context) {
        preferences = context.getSharedPreferences("LanguagePreferences", Context.MODE_PRIVATE);
    }

    void saveLanguage(String string) {
        // apply writes to disk in the background, while later reads in this process already see
        // the new value.
        preferences.edit().putString("language", string).apply();
    }

    String getSavedLanguage() {
        return preferences.getString("language", defaultLanguage);
    }

}
