/*
 * Opens the web view fragment for the page named by the page query parameter. A link without any
 * query returns null.
 */
package pro.bacca.uralairlines.deep_link.handlers;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import pro.bacca.uralairlines.MainActivity;

public class WebSourceHandler extends DeepLinkHandler {

    public WebSourceHandler(Uri uri) {
        super(uri);
    }

    @Override
    public Bundle buildBundle(Context c) {
        if (params.size() > 0) {
            Bundle bundle = new Bundle();
            // google_name is empty and title_key is 0, so url_key is the only entry that carries
            // data from the link.
            bundle.putString("url_key", getParam("page"));
            bundle.putString("google_name", "");
            bundle.putInt("title_key", 0);
            return new MainActivity.Builder().showWebViewFragment(bundle).build();
        }
        return null;
    }
}
