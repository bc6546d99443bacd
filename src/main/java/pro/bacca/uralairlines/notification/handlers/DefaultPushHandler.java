/*
 * Accepts any push and reports it as handled, without reading the bundle or showing anything.
 */
package pro.bacca.uralairlines.notification.handlers;

import android.content.Context;
import android.os.Bundle;

public class DefaultPushHandler extends PushHandler {
    @Override
    public int handle(Context context, Bundle bundle) {
        return HANDLED;
    }
}
