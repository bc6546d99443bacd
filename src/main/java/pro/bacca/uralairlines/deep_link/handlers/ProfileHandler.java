/*
 * Sends the user to the profile screen when LoyaltyManager holds an auth token, or to the logon
 * screen when the token is null. The link's path and query are not consulted.
 */
package pro.bacca.uralairlines.deep_link.handlers;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import pro.bacca.uralairlines.MainActivity;
import pro.bacca.uralairlines.g.a.LoyaltyManager;

public class ProfileHandler extends DeepLinkHandler {

    public ProfileHandler(Uri uri) {
        super(uri);
    }

    @Override
    public Bundle buildBundle(Context c) {
        LoyaltyManager loyaltyManager = LoyaltyManager.getInstance();
        String token = loyaltyManager.getAuthToken();
        // Only null counts as signed out; an empty token string still opens the profile.
        if (token == null) {
            return new MainActivity.Builder().showLogonFragment().build();
        } else {
            return new MainActivity.Builder().showProfile().build();
        }

    }
}
