package pro.bacca.uralairlines.notification.handlers;

import android.content.Context;
import android.os.Bundle;

/**
 * Base for handlers that act on the extras of one incoming push.
 */
public abstract class PushHandler {
    public abstract int handle(Context context, Bundle bundle);
}
