/*
 * Two-button confirmation dialog built as a plain AlertDialog with a custom view, apart from
 * BaseDialog. OK calls the listener's onApply and then dismisses; cancel only dismisses. With a
 * null listener, OK just dismisses.
 */
package pro.bacca.uralairlines.new_dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;

import pro.bacca.uralairlines.R;

public class NotificationDialog extends DialogFragment {

    NotificationDialog.NotificationListener listener;

    public static NotificationDialog newInstance(NotificationDialog.NotificationListener listener) {
        NotificationDialog ndc = new NotificationDialog();
        ndc.listener = listener;
        return ndc;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final LayoutInflater inflater = LayoutInflater.from(getActivity());
        // Inflated without a parent because the AlertDialog builder attaches it as the dialog's
        // view.
        View root = inflater.inflate(R.layout.new_dialog_notification, null, false);

        root.findViewById(R.id.button_cancel).setOnClickListener(v -> onCancelClick(v));
        root.findViewById(R.id.button_ok).setOnClickListener(v -> onOkClick(v));

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity()).setView(root);
        return builder.create();
    }

    private void onCancelClick(View v) {
        dismiss();
    }

    private void onOkClick(View v) {
        if (listener != null) {
            listener.onApply();
        }
        dismiss();
    }

    public void showDialog(FragmentActivity activity) {
        // The tag is the simple class name, as in the other dialogs.
        super.show(activity.getSupportFragmentManager(), this.getClass().getSimpleName());
    }

    public interface NotificationListener {
        void onApply();

    }
}
