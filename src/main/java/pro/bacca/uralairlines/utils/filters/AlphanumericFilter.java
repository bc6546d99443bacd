/*
 * Rejects a whole edit if any inserted character is not an ASCII letter or digit; otherwise it
 * accepts the edit unchanged.
 */
package pro.bacca.uralairlines.utils.filters;

import android.text.InputFilter;
import android.text.Spanned;

public class AlphanumericFilter implements InputFilter  {

  private static final String ACCEPTABLE = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz1234567890";

  @Override
  public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
    for (int i = start; i < end; i++) {
      String toMatch = String.valueOf(source.charAt(i));
      if (!ACCEPTABLE.contains(toMatch)) {
        // Returning "" drops the entire inserted range, so pasting "ab-c" inserts nothing rather
        // than "abc".
        return "";
      }
    }

    // null tells the framework to keep the source text as typed.
    return null;
  }
}
