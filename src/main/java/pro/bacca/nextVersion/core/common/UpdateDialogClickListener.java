/*
 * Update button of the version-mismatch dialog. It opens the exception's update URL with a VIEW
 * intent, then finishes the activity.
 */
package pro.bacca.nextVersion.core.common;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import pro.bacca.nextVersion.core.common.exceptions.JsonVersionMismatchException;

final class UpdateDialogClickListener implements DialogInterface.OnClickListener {
    final Exception exception;
    final Activity activity;

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent("android.intent.action.VIEW");
        // The cast relies on ErrorDialogs passing a JsonVersionMismatchException. Any other type
        // would throw ClassCastException on click.
        intent.setData(Uri.parse(((JsonVersionMismatchException) this.exception).getUpdateUrl()));
        intent.addFlags(268435456);
        this.activity.startActivity(intent);
        // The activity finishes right after the update page is launched.
        this.activity.finish();
    }

    UpdateDialogClickListener(Exception exception, Activity activity) {
        this.exception = exception;
        this.activity = activity;
    }
}
