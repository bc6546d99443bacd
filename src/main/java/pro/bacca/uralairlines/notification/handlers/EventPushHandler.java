/*
 * First posts an empty PushEvent on the default EventBus. It then shows a consultant notification
 * built from the "alert" extra and the event-key url.
 */
package pro.bacca.uralairlines.notification.handlers;

import android.content.Context;
import android.os.Bundle;

import com.evdenor.manager.EvdeNorManager;

import org.greenrobot.eventbus.EventBus;

import pro.bacca.uralairlines.App;
import pro.bacca.uralairlines.notification.NotificationContent;
import pro.bacca.uralairlines.notification.NotificationHelper;

public class EventPushHandler extends PushHandler {
    @Override
    public int handle(Context context, Bundle extras) {
        // The event is posted before any notification work, so subscribers hear of the push even
        // if a later step throws.
        EventBus.getDefault().post(new PushEvent());

        NotificationContent content = NotificationHelper.buildContent(context, extras.getString("alert"));
        String url = extras.getString(EvdeNorManager.EVENT_KEY);

        NotificationHelper.getInstance(App.getAppContext()).showConsultant(content, url);

        return HANDLED;
    }

    /**
     * Carries no data; it only signals that such a push arrived.
     */
    public static class PushEvent { }
}
