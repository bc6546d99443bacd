package pro.bacca.uralairlines.notification.handlers;

import android.content.Context;
import android.os.Bundle;

import pro.bacca.uralairlines.App;
import pro.bacca.uralairlines.notification.NotificationContent;
import pro.bacca.uralairlines.notification.NotificationHelper;

/**
 * Shows the alert and passes on all push extras.
 */
public class BundlePushHandler extends PushHandler {
    @Override
    public int handle(Context context, Bundle extras) {
        NotificationContent content = NotificationHelper.buildContent(context, extras.getString("alert"));

        // The whole extras bundle goes to showEvdeNor, not just the url as in the other handlers.
        NotificationHelper.getInstance(App.getAppContext()).showEvdeNor(content, extras);

        return HANDLED;
    }
}
