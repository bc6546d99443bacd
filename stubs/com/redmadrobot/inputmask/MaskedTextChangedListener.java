/* Stand-in for the input mask library's MaskedTextChangedListener (com.redmadrobot:inputmask, not served).
 * A format holds [..] blocks of slots (0 a digit, 9 an optional digit, A a letter, _ a letter or digit) and
 * {..} fixed characters; typed text is fitted into it as the user types (fixed characters are added ahead only
 * while typing, not while deleting). */
package com.redmadrobot.inputmask;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

public class MaskedTextChangedListener implements TextWatcher, View.OnFocusChangeListener {
  public interface ValueListener {
    void onTextChanged(boolean maskFilled, String extractedValue);
  }

  private final String format;
  private final boolean autocomplete;
  private final EditText field;
  private final TextWatcher listener;
  private final ValueListener valueListener;
  private boolean formatting;
  private boolean deleting;

  public MaskedTextChangedListener(String format, boolean autocomplete, EditText field, TextWatcher listener,
                                   ValueListener valueListener) {
    this.format = format;
    this.autocomplete = autocomplete;
    this.field = field;
    this.listener = listener;
    this.valueListener = valueListener;
  }

  /** The format with its brackets dropped, e.g. "00/0000" for "[00]{/}[0000]". */
  public String placeholder() {
    return format.replaceAll("[\\[\\]{}]", "");
  }

  private static boolean fits(char slot, char c) {
    switch (slot) {
      case '0': case '9': return Character.isDigit(c);
      case 'A': case 'a': return Character.isLetter(c);
      default: return Character.isLetterOrDigit(c);
    }
  }

  /** Returns {formatted text, extracted value, "1" when every required slot is filled}. */
  private String[] apply(String text) {
    StringBuilder out = new StringBuilder();
    StringBuilder value = new StringBuilder();
    int in = 0;
    boolean block = false;
    boolean fixed = false;
    boolean filled = true;
    for (int i = 0; i < format.length(); i++) {
      char f = format.charAt(i);
      if (f == '[' || f == ']') { block = f == '['; continue; }
      if (f == '{' || f == '}') { fixed = f == '{'; continue; }
      if (!block) {
        if (in >= text.length() && !(autocomplete && !deleting && in > 0)) break;
        if (in < text.length() && text.charAt(in) == f) in++;
        out.append(f);
        if (fixed) value.append(f);
        continue;
      }
      while (in < text.length() && !fits(f, text.charAt(in))) in++;
      if (in >= text.length()) {
        if (f != '9') filled = false;
        break;
      }
      out.append(text.charAt(in));
      value.append(text.charAt(in++));
    }
    return new String[] {out.toString(), value.toString(), filled ? "1" : ""};
  }

  @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    if (listener != null) listener.beforeTextChanged(s, start, count, after);
  }

  @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
    deleting = before > 0 && count == 0;
    if (listener != null) listener.onTextChanged(s, start, before, count);
  }

  @Override public void afterTextChanged(Editable s) {
    if (formatting) return;
    String[] result = apply(s.toString());
    if (!result[0].equals(s.toString())) {
      formatting = true;
      field.setText(result[0]);
      field.setSelection(result[0].length());
      formatting = false;
    }
    if (listener != null) listener.afterTextChanged(field.getText());
    if (valueListener != null) valueListener.onTextChanged(!result[2].isEmpty(), result[1]);
  }

  @Override public void onFocusChange(View view, boolean hasFocus) {
    if (hasFocus && autocomplete && field.getText().length() == 0) afterTextChanged(field.getText());
  }
}
