/*
 * Static entry point for the app language; init creates the LanguageStore once and must come
 * before any call that reads or writes the saved language. setLanguage stores a choice.
 * wrapContext applies it by setting the default Locale and returning a context whose configuration
 * uses that locale. On API 24 and later it does this through createConfigurationContext; on
 * earlier versions it updates the resources in place. getLanguageCode maps any language, saved or
 * not, onto one of the two codes.
 */
package pro.bacca.uralairlines.preferences;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;

import java.util.Locale;

public class LocaleManager {
    private static LanguageStore store;

    public static String[] supportedLanguages = {"ru", Locale.ENGLISH.getLanguage()};

    private static final String[] LANGUAGE_CODES = new String[]{"ru", "en"};
    public static final String RUSSIAN = LANGUAGE_CODES[0];
    public static final String ENGLISH = LANGUAGE_CODES[1];


    public static void init(Context context) {
        if (store == null) {
            store = new LanguageStore(context);
        }
    }

    public static int indexOfLanguage(String language) {
        if (language == null) {
            // With no saved language the device language is used; Locale.getLanguage never returns
            // null, so this recursion stops after one step.
            return indexOfLanguage(Locale.getDefault().getLanguage());
        }
        for (int i = 0; i < supportedLanguages.length; i++)
            if (language.equalsIgnoreCase(supportedLanguages[i])) {
                return i;
            }
        // Matching ignores case, and unknown languages fall back to index 1. For example, RU gives
        // 0, while de gives 1, so getLanguageCode returns en.
        return 1; // english
    }

    public static void setLanguage(String language) {
        String currentLanguage = store.getSavedLanguage();
        if (currentLanguage != null && currentLanguage.equalsIgnoreCase(language)) {
            return;
        }
        // Saving does not change any context by itself; the language takes effect on the next
        // wrapContext call.
        store.saveLanguage(language);
    }

    public static Context wrapContext(Context context) {
        String language = getLanguage();
        if (language == null) {
            return context;
        }
        Locale locale = new Locale(language);
        Locale.setDefault(locale);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return updateConfigurationApi24(context, locale);
        }

        return updateConfigurationLegacy(context, locale);
    }

    @TargetApi(Build.VERSION_CODES.N)
    private static Context updateConfigurationApi24(Context context, Locale locale) {
        Configuration localeConfig = context.getResources().getConfiguration();
        localeConfig.setLocale(locale);
        return context.createConfigurationContext(localeConfig);
    }

    private static Context updateConfigurationLegacy(Context context, Locale locale) {
        Resources resources = context.getResources();
        Configuration config = resources.getConfiguration();
        config.locale = locale;
        resources.updateConfiguration(config, resources.getDisplayMetrics());
        return context;
    }

    public static String getLanguage() {
        return store.getSavedLanguage();
    }
    public static String getLanguageCode() {
        return LANGUAGE_CODES[indexOfLanguage(getLanguage())];
    }
}
