/*
 * Opens the page named by the link's URL query parameter in DeepLinkWebViewActivity, directly from
 * buildBundle. It returns null and opts out of caller finishing, so no MainActivity launch
 * follows.
 */
package pro.bacca.uralairlines.deep_link.handlers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import pro.bacca.uralairlines.MainActivity;
import pro.bacca.uralairlines.deep_link.DeepLinkWebViewActivity;

public class DiscountsHandler extends DeepLinkHandler {

    public DiscountsHandler(Uri uri) {
        super(uri);
    }

    @Override
    public Bundle buildBundle(Context c) {
        Bundle bundle = new Bundle();
        bundle.putString("url", getParam("URL"));
        Intent intent = new Intent(c, DeepLinkWebViewActivity.class);
        intent.putExtras(bundle);
        c.startActivity(intent);
        // The calling activity is finished unless it is MainActivity. The cast throws
        // ClassCastException when c is not an Activity.
        if(!(c instanceof MainActivity)) {
            Activity activity = (Activity) c;
            activity.finish();
        }
        return null;
    }

    @Override
    public boolean shouldFinishActivity() {
        return false;
    }
}
