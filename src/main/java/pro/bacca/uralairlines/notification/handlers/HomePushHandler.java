/*
 * Opens the main fragment from the notification, reading no data from the push.
 */
package pro.bacca.uralairlines.notification.handlers;

import pro.bacca.uralairlines.MainActivity;

public class HomePushHandler extends ActivityPushHandler {
    @Override
    protected MainActivity.Builder createScreen() {
        return new MainActivity.Builder().showMainFragment();
    }
}
