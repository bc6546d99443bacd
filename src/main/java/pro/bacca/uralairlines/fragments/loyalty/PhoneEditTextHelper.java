/*
 * Gives a phone field a "+7" prefix while it is being edited, and converts the entered phone for
 * the API. When the field gains focus while empty it gets "+7" with the cursor after it. When it
 * loses focus while holding only "+7", it is cleared again, so an untouched field stays empty.
 * getPhoneForApi trims the text, maps a blank field to null and replaces a leading "+7" with "8".
 */
package pro.bacca.uralairlines.fragments.loyalty;

import android.text.Editable;
import android.view.View;
import android.widget.EditText;

import pro.bacca.uralairlines.utils.CommonUtils;

public class PhoneEditTextHelper {

    private static final String PHONE_PREFIX = "+7";

    public static void addPhonePrefixBehavior(EditText phoneEditText) {
        // Replaces any focus listener already set on the field.
        phoneEditText.setOnFocusChangeListener((v, hasFocus) -> onFocusChanged(phoneEditText, v, hasFocus));
    }

    private static void onFocusChanged(EditText phoneEditText, View view, boolean hasFocus) {
        Editable phoneText = phoneEditText.getText();
        if (hasFocus) {
            if (phoneText.length() == 0) {
                phoneEditText.setText("+7");
                // Moves the cursor past the prefix so typing continues after "+7".
                phoneEditText.setSelection(phoneEditText.getText().length());
            }
        } else {
            if (PHONE_PREFIX.contentEquals(phoneText)) {
                phoneEditText.setText("");
            }
        }
    }

    public static String getTrimmedText(EditText editText) {
        String text = editText.getText().toString();
        return CommonUtils.trimToNull(text);
    }

    public static String getPhoneForApi(EditText phoneEditText) {
        String phone = getTrimmedText(phoneEditText);
        // Телефон начинается с +7 - заменяем на 8
        if (phone != null && phone.startsWith("+7")) {
            // "+7" followed by ten digits becomes "8" followed by the same ten digits, one
            // character shorter.
            return "8" + phone.substring(2);
        }
        return phone;
    }

    public static boolean isPhoneComplete(String phone) {
        // Checks only length: "8" plus ten digits (11 characters) passes, while "+7" alone or a
        // shorter number fails.
        return phone != null && phone.length() >= 11;
    }

}
