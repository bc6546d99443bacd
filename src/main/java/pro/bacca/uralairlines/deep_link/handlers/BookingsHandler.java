/*
 * Turns a bookings link into MainActivity arguments that open the reservation list when the path
 * has zero or one segments. With two or more segments it returns null, which callers treat as
 * having no arguments.
 */
package pro.bacca.uralairlines.deep_link.handlers;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import pro.bacca.uralairlines.MainActivity;

public class BookingsHandler extends DeepLinkHandler {

    public BookingsHandler(Uri uri) {
        super(uri);
    }

    @Override
    public Bundle buildBundle(Context c) {
        if (segmentCount == 0) {
            return new MainActivity.Builder().showReservationList().build();
        } else if (segmentCount == 1) {
            String pnr = pathSegments.get(0);
            return new MainActivity.Builder().showReservationList().build();
        }  else return null;
    }
}
