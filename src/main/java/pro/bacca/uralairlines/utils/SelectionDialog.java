package pro.bacca.uralairlines.utils;

import android.app.AlertDialog;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * A single-choice list dialog. Each item has a label and a value; picking one hands its value to
 * the listener and closes the dialog.
 */
public class SelectionDialog<T> {

    public interface Listener<T> {
        void onSelected(T value);
    }

    private final Context context;
    private final List<CharSequence> labels = new ArrayList<>();
    private final List<T> values = new ArrayList<>();
    private int titleResId;
    private int checkedIndex = -1;
    private Listener<T> listener;

    public SelectionDialog(Context context) {
        this.context = context;
    }

    public void setTitle(int titleResId) {
        this.titleResId = titleResId;
    }

    public void addItem(int labelResId, T value) {
        addItem(context.getString(labelResId), value);
    }

    public void addItem(String label, T value) {
        labels.add(label);
        values.add(value);
    }

    public void setCheckedIndex(int index) {
        checkedIndex = index;
    }

    /** Checks the item holding this value; a value that no item holds checks none. */
    public void setSelected(T value) {
        checkedIndex = values.indexOf(value);
    }

    public void setListener(Listener<T> listener) {
        this.listener = listener;
    }

    public AlertDialog show() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        if (titleResId != 0) builder.setTitle(titleResId);
        builder.setSingleChoiceItems(labels.toArray(new CharSequence[0]), checkedIndex, (dialog, which) -> {
            dialog.dismiss();
            if (listener != null) listener.onSelected(values.get(which));
        });
        return builder.show();
    }
}
