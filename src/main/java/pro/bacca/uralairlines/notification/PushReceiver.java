package pro.bacca.uralairlines.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import pro.bacca.uralairlines.notification.handlers.BundlePushHandler;
import pro.bacca.uralairlines.notification.handlers.DefaultPushHandler;
import pro.bacca.uralairlines.notification.handlers.EventPushHandler;
import pro.bacca.uralairlines.notification.handlers.ExtrasCheckPushHandler;
import pro.bacca.uralairlines.notification.handlers.HomePushHandler;
import pro.bacca.uralairlines.notification.handlers.PaymentPushHandler;
import pro.bacca.uralairlines.notification.handlers.PushHandler;
import pro.bacca.uralairlines.notification.handlers.SchedulePushHandler;
import pro.bacca.uralairlines.notification.handlers.SearchPushHandler;

/**
 * Receives a remote push and hands its extras to the handler its "u6_push_type" names. A push of
 * no known type is shown as a plain alert opening the main screen; one without an alert is
 * ignored.
 */
public class PushReceiver extends BroadcastReceiver {
    static final String TYPE_KEY = "u6_push_type";

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle extras = intent.getExtras();
        if (extras != null) pick(extras).handle(context, extras);
    }

    static PushHandler pick(Bundle extras) {
        String type = extras.getString(TYPE_KEY, "");
        switch (type) {
            case "home": return new HomePushHandler();
            case "schedule": return new SchedulePushHandler();
            case "search": return new SearchPushHandler();
            case "payment": return new PaymentPushHandler();
            case "consultant": return new EventPushHandler();
            case "evdenor": return new BundlePushHandler();
            default: return extras.getString("alert") == null ? new DefaultPushHandler() : new ExtrasCheckPushHandler();
        }
    }
}
