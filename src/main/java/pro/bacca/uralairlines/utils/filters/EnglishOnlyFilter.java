/*
 * Accepts only ASCII letters, spaces and hyphens. Any other character drops the whole insertion
 * and shows a short toast. Accepted text is upper-cased through the AllCaps parent.
 */
package pro.bacca.uralairlines.utils.filters;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.widget.Toast;

import pro.bacca.uralairlines.R;

public class EnglishOnlyFilter extends InputFilter.AllCaps {

  /**
   * Needed only to show the toast and read its string resource.
   */
  private Context context;

  public EnglishOnlyFilter(Context context) {
    this.context = context;
  }

  @Override
  public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart,
      int dend) {
    for (int i = start; i < end; i++) {
      String toMatch = String.valueOf(source.charAt(i));
      if (!"ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz -".contains(toMatch)) {
        Toast.makeText(context, context.getString(R.string.use_english_keyboard_label_short),
            Toast.LENGTH_SHORT).show();
        // At most one toast appears per rejected edit, because the loop returns at the first
        // disallowed character.
        return "";
      }
    }

    // Upper-casing is left to AllCaps, so "ab" is entered as "AB".
    return super.filter(source, start, end, dest, dstart, dend);
  }
}
