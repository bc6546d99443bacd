/*
 * Always opens the consultant screen, ignoring the link's path and query. It keeps the base class
 * default, so the caller launches the returned arguments.
 */
package pro.bacca.uralairlines.deep_link.handlers;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import pro.bacca.uralairlines.MainActivity;

public final class ConsultantHandler extends DeepLinkHandler {

    @Override
    public Bundle buildBundle(Context c) {
        Bundle bundle = new MainActivity.Builder().showConsultantFragment().build();
        return bundle;
    }

    public ConsultantHandler(Uri uri) {
        super(uri);
    }
}
