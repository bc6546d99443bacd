package pro.bacca.uralairlines.utils;

import android.content.Context;
import android.support.v7.app.AlertDialog;

/** A message dialog that the OK button closes; the caller sets its title and text. */
public final class SimpleDialog {

    private SimpleDialog() {
    }

    public static AlertDialog.Builder create(Context context) {
        return new AlertDialog.Builder(context).setPositiveButton(android.R.string.ok, null);
    }
}
