/*
 * Writes a localized bag count into a TextView: zero clears the text, and any other count picks
 * the matching plural resource and formats that count into it.
 */
package pro.bacca.uralairlines.fragments.reservation.baggage;

import android.content.Context;
import android.widget.TextView;

import pro.bacca.uralairlines.R;

public class BagCountHelper {
    public static void setBagCountText(TextView textView, int count) {
        Context context = textView.getContext();
        if (count == 0) {
            textView.setText("");
            return;
        }
        textView.setText(String.format(
                context.getResources().getQuantityString(R.plurals.reservation_bag_plurals, count),
                count
        ));
    }
}
