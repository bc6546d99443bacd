/*
 * Dialog button listener that finishes the given activity. ErrorDialogs uses it for the Cancel
 * button of the update-required dialog.
 */
package pro.bacca.nextVersion.core.common;

import android.app.Activity;
import android.content.DialogInterface;

import kotlin.jvm.internal.Intrinsics;

final class FinishActivityClickListener implements DialogInterface.OnClickListener {
    final Activity activity;

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Only the dialog is null-checked. Which button was pressed is ignored.
        Intrinsics.checkParameterIsNotNull(dialog, "<anonymous parameter 0>");
        this.activity.finish();
    }

    FinishActivityClickListener(Activity activity) {
        this.activity = activity;
    }
}
