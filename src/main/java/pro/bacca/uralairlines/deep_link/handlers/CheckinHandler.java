/*
 * Builds MainActivity arguments for the check-in flight search. With no path segments the search
 * gets no preset; with exactly one, that segment is passed on.
 */
package pro.bacca.uralairlines.deep_link.handlers;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import pro.bacca.uralairlines.MainActivity;

public class CheckinHandler extends DeepLinkHandler {

    public CheckinHandler(Uri uri) {
        super(uri);
    }

    @Override
    public Bundle buildBundle(Context c) {
        if (segmentCount == 0) {
            return new MainActivity.Builder().showSearchFlightsForCheckin(null).build();
        } else if (segmentCount == 1) {
            String pnr = pathSegments.get(0);
            Bundle args = new Bundle();
            // For a link with host checkin and path /ABC123, the search receives b_n_k = "ABC123".
            // Two or more segments return null.
            args.putString("b_n_k", pnr);
            return new MainActivity.Builder().showSearchFlightsForCheckin(args).build();
        } else return null;
    }
}
