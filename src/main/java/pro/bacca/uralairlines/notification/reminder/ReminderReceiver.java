package pro.bacca.uralairlines.notification.reminder;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import pro.bacca.uralairlines.notification.handlers.PaymentPushHandler;
import pro.bacca.uralairlines.notification.handlers.SearchPushHandler;

/**
 * Receives a reminder when its alarm fires and shows it as a push of its kind.
 */
public class ReminderReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle extras = intent.getExtras();
        if (extras == null) return;
        if (ReminderScheduler.TYPE_PAYMENT.equals(extras.getString(ReminderScheduler.KEY_TYPE))) {
            new PaymentPushHandler().handle(context, extras);
        } else {
            new SearchPushHandler().handle(context, extras);
        }
    }
}
