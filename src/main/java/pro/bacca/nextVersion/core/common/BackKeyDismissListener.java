/*
 * Finishes the activity when Back is pressed on the dialog it is attached to. ErrorDialogs
 * attaches it to the update-required dialog.
 */
package pro.bacca.nextVersion.core.common;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.KeyEvent;

final class BackKeyDismissListener implements DialogInterface.OnKeyListener {
    final Activity activity;

    @Override
    public final boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            this.activity.finish();
        }

        // Every key event is consumed, not only Back, so the dialog never handles a key itself.
        return true;
    }

    BackKeyDismissListener(Activity activity) {
        this.activity = activity;
    }
}
