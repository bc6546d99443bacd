/*
 * Logs each non-empty badge, sound or image extra to Crashlytics as a non-fatal exception, then
 * opens the main screen through the inherited notification flow.
 */
package pro.bacca.uralairlines.notification.handlers;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.crashlytics.android.Crashlytics;

import pro.bacca.uralairlines.MainActivity;

public class ExtrasCheckPushHandler extends ActivityPushHandler {

    private static final String[] checkedKeys = { "badge", "sound", "p_img" };

    @Override
    public int handle(Context context, Bundle bundle) {
        for (String key : checkedKeys) {
            String value = bundle.getString(key);

            // Пропускаем значение по-умолчанию для звука
            if       (!key.equals("sound") || !"default".equals(value)) {
                // Null and empty strings are ignored, so only extras that were actually set are
                // logged; for example, sound "chime" is reported.
                if (!TextUtils.isEmpty(value)) {
                    Crashlytics.logException(new RuntimeException("Unsupported extra " + key + " = \"" + value + "\""));
                }
            }
        }

        // Logging never stops handling; the push is still shown and opens the main fragment.
        return super.handle(context, bundle);
    }

    @Override
    protected MainActivity.Builder createScreen() {
        return new MainActivity.Builder().showMainFragment();
    }
}
