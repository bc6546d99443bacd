package pro.bacca.uralairlines.notification.handlers;

import android.content.Context;
import android.os.Bundle;

/**
 * Base for handlers that act on the extras of one incoming push.
 */
public abstract class PushHandler {
    /** What handle returns once the push has been dealt with. */
    public static final int HANDLED = 1;

    public abstract int handle(Context context, Bundle bundle);
}
