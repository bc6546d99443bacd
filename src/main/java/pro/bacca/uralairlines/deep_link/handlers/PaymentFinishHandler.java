/*
 * On a payment-finish link, starts MainActivity with no extras and finishes the calling activity,
 * even when that activity is MainActivity itself.
 */
package pro.bacca.uralairlines.deep_link.handlers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import pro.bacca.uralairlines.MainActivity;

public class PaymentFinishHandler extends DeepLinkHandler {

    public PaymentFinishHandler(Uri uri) {
        super(uri);
    }

    @Override
    public Bundle buildBundle(Context c) {

        c.startActivity(new Intent(c, MainActivity.class));
        // c must be an Activity, or the cast throws ClassCastException. It returns null and
        // shouldFinishActivity is false, so callers launch nothing further.
        Activity activity = (Activity) c;
        activity.finish();

        return null;
    }

    @Override
    public boolean shouldFinishActivity() {
        return false;
    }
}
