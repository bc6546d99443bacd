/*
 * Intercepts link loads in a WebView. Links whose host matches a DeepLinkHost entry go to the
 * matching handler; other links are left for the WebView to load itself. When a link yields launch
 * arguments, the app restarts through DeepLinkingActivity's launch intent, and the hosting
 * activity is finished unless it is MainActivity.
 */
package pro.bacca.uralairlines.deep_link;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import pro.bacca.uralairlines.MainActivity;
import pro.bacca.uralairlines.deep_link.handlers.DeepLinkHandler;
import pro.bacca.uralairlines.deep_link.handlers.DeepLinkHost;

public class DeepLinkWebViewClient extends WebViewClient {

    private Activity activity;

    public DeepLinkWebViewClient(Activity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        DeepLinkHandler handler = DeepLinkHost.getHandlerByHost(Uri.parse(url));
        // buildBundle runs before any decision is made, so handlers that start activities
        // themselves (DiscountsHandler, PaymentFinishHandler) act at this point and return null.
        Bundle args = handler == null ? null : handler.buildBundle(activity);

        if (handler == null || handler.shouldFinishActivity()) {
            if (args == null) {
                // Returning false lets the WebView load the URL normally. This happens when there
                // is no handler, or when a finishing handler returns no arguments (for example, a
                // checkin link with two path segments).
                return false;
            }

            Intent fwdIntent = DeepLinkingActivity.createLaunchIntent(activity, args);
            activity.startActivity(fwdIntent);
            if (!(activity instanceof MainActivity)) {
                activity.finish();
            }
        }
        // Reached when arguments were launched or when the handler opted out of finishing; in both
        // cases the WebView does not load the link.
        return true;
    }

    @Override
    public void onLoadResource(WebView view, String url) {

    }

}
