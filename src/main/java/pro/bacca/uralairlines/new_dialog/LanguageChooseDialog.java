/*
 * Language picker with one row per language, each backed by a radio button, plus OK and an
 * optional cancel button. Indices tie three things together: the rows call selectLanguage with 0
 * or 1, radioButtons holds the buttons in that order, and OK passes supportedLanguages at the
 * selected index to the listener. The selection opens on the language LocaleManager reports as
 * current.
 */
package pro.bacca.uralairlines.new_dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;

import java.util.ArrayList;

import pro.bacca.uralairlines.R;
import pro.bacca.uralairlines.preferences.LocaleManager;

public class LanguageChooseDialog extends DialogFragment {

    private LanguageChooseDialog.LanguageListener listener;
    private boolean cancellable;
    private ArrayList<RadioButton> radioButtons;
    /**
     * Default 1 points at the second entry; newInstance replaces currentIndex, and onCreateDialog
     * copies it into selectedIndex.
     */
    private int selectedIndex = 1;
    private int currentIndex = 1;


    public static LanguageChooseDialog newInstance(boolean cancellable, LanguageChooseDialog.LanguageListener listener) {
        LanguageChooseDialog lcd = new LanguageChooseDialog();
        lcd.cancellable = cancellable;
        lcd.listener = listener;
        lcd.currentIndex = LocaleManager.indexOfLanguage(LocaleManager.getLanguage());
        return lcd;
    }

    public LanguageChooseDialog() {
        // Sets capacity only; the list is filled in onCreateDialog, so it stays empty until the
        // dialog is created.
        radioButtons = new ArrayList<>(LocaleManager.supportedLanguages.length);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final LayoutInflater inflater = LayoutInflater.from(getActivity());
        View root = inflater.inflate(R.layout.new_dialog_language_choose, null, false);

        root.findViewById(R.id.layout_russian).setOnClickListener(v -> selectRussian(v));
        root.findViewById(R.id.layout_english).setOnClickListener(v -> selectEnglish(v));

        // This order must match the indices 0 and 1 used by the row handlers and by
        // supportedLanguages.
        radioButtons.add((RadioButton) root.findViewById(R.id.radio_button_russian));
        radioButtons.add((RadioButton) root.findViewById(R.id.radio_button_english));

        selectLanguage(currentIndex);

        final View btnCancel = root.findViewById(R.id.button_cancel);
        // A non-cancellable dialog also ignores back and outside taps, so OK is the only way out.
        setCancelable(cancellable);
        btnCancel.setVisibility(cancellable ? View.VISIBLE : View.GONE);
        btnCancel.setOnClickListener(v -> onCancelClick(v));

        final View btnOk = root.findViewById(R.id.button_ok);
        btnOk.setOnClickListener(v -> onOkClick(v));

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity()).setView(root);
        return builder.create();
    }

    private void selectRussian(View v) {
        selectLanguage(0);
    }

    private void selectEnglish(View v) {
        selectLanguage(1);
    }

    private void onCancelClick(View v) {
        dismiss();
    }

    private void onOkClick(View v) {
        if (listener != null) {
            // The listener receives only the language string; nothing here changes the locale.
            listener.onApply(LocaleManager.supportedLanguages[selectedIndex]);
        }
        dismiss();
    }

    public void showDialog(FragmentActivity activity) {
        super.show(activity.getSupportFragmentManager(), this.getClass().getSimpleName());
    }

    /**
     * Checks only the button at index and unchecks the rest; e.g. index 1 leaves Russian off and
     * English on.
     */
    private void selectLanguage(int index) {
        selectedIndex = index;
        for (int i = 0; i < radioButtons.size(); i++) {
            radioButtons.get(i).setChecked(i == index);
        }
    }

    public interface LanguageListener {
        void onApply(String language);
    }
}
