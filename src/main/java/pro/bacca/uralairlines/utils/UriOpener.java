/*
 * Turns a link, an e-mail draft or the support number into an intent and passes it to one private
 * start method, which launches it from the caller's context. When no installed app can take the
 * intent, start shows a short toast in place of the exception.
 */
package pro.bacca.uralairlines.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import pro.bacca.uralairlines.R;

/** Hands links, e-mails and the support phone call to the apps of the device. */
public final class UriOpener {

    private UriOpener() {
    }

    public static void openUri(Activity activity, Uri uri) {
        start(activity, new Intent(Intent.ACTION_VIEW, uri));
    }

    public static void sendEmail(Activity activity, String to, String message, String subject) {
        // ACTION_SENDTO with a mailto URI offers only apps that handle that scheme; Uri.fromParts
        // encodes the address as the scheme-specific part.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", to, null));
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, message);
        start(activity, intent);
    }

    public static void callSupport(Context context) {
        // ACTION_DIAL opens the dialer with the number filled in, without placing the call.
        start(context, new Intent(Intent.ACTION_DIAL,
                Uri.parse("tel:" + context.getString(R.string.passenger_support_telephone_number_call))));
    }

    /** With no app to take the intent, a toast tells so. */
    private static void start(Context context, Intent intent) {
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toaster.showShort(context, R.string.no_app_to_open);
        }
    }
}
