/*
 * Handles pushes that open an in-app screen. handle builds notification content from the "alert"
 * extra, reads the event-key extra as a url, and passes both, together with the subclass's
 * createScreen result, to showFromMain.
 */
package pro.bacca.uralairlines.notification.handlers;

import android.content.Context;
import android.os.Bundle;

import com.evdenor.manager.EvdeNorManager;

import pro.bacca.uralairlines.App;
import pro.bacca.uralairlines.MainActivity;
import pro.bacca.uralairlines.notification.NotificationContent;
import pro.bacca.uralairlines.notification.NotificationHelper;

public abstract class ActivityPushHandler extends PushHandler {
    @Override
    public int handle(Context context, Bundle bundle) {
        NotificationContent content = NotificationHelper.buildContent(context, bundle.getString("alert"));
        String url = bundle.getString(EvdeNorManager.EVENT_KEY);

        // createScreen runs here, after a subclass's handle override has stored its parsed fields,
        // so the screen is built from this push's data.
        NotificationHelper.getInstance(App.getAppContext()).showFromMain(content, createScreen(), url);

        return HANDLED;
    }

    protected abstract MainActivity.Builder createScreen();
}
