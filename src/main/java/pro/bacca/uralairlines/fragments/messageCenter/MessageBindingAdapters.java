/*
 * Static setters that put message dates, timestamps, typeface weight, card brand logos, masked
 * card numbers and code-button data into views. Each one takes the target view first and the value
 * second.
 */
package pro.bacca.uralairlines.fragments.messageCenter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.format.DateUtils;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Date;

import pro.bacca.uralairlines.R;
import pro.bacca.uralairlines.fragments.loyalty.cards.CodeView;

@SuppressWarnings({"unused"})
public class MessageBindingAdapters {

  public static void setDate(TextView dateTextView, Date date) {
    // A null date leaves the view's existing text unchanged.
    if (date == null) {
      return;
    }
    CharSequence dateStr = DateUtils.formatDateTime(dateTextView.getContext(),
        date.getTime(), DateUtils.FORMAT_NUMERIC_DATE | DateUtils.FORMAT_SHOW_YEAR);
    dateTextView.setText(dateStr);
  }

  public static void setTimestamp(TextView timestampTextView, long timestamp) {
    Calendar today = Calendar.getInstance();
    Calendar other = Calendar.getInstance();
    other.setTimeInMillis(timestamp);
    Context context = timestampTextView.getContext();
    // Year times 1000 plus day of year gives one key per calendar day, because day of year never
    // exceeds 366. For example, day 45 of year Y gives Y*1000+45, which differs from day 45 of any
    // other year.
    int todayYearDay = today.get(Calendar.YEAR) * 1000 + today.get(Calendar.DAY_OF_YEAR);
    int otherYearDay = other.get(Calendar.YEAR) * 1000 + other.get(Calendar.DAY_OF_YEAR);
    String dateStr;
    if (todayYearDay == otherYearDay) {
      dateStr = timestampTextView.getContext().getString(R.string.today);
    } else {
      dateStr = DateUtils.formatDateTime(context,
          timestamp, DateUtils.FORMAT_NUMERIC_DATE | DateUtils.FORMAT_SHOW_YEAR);
    }
    // The second line always shows the time, whether the first line reads today or a numeric date.
    dateStr = dateStr + "\n" +
        DateUtils.formatDateTime(context, timestamp, DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_NO_YEAR);
    timestampTextView.setText(dateStr);
  }

  public static void setBold(TextView textView, boolean isBold) {
    if (isBold) {
      textView.setTypeface(textView.getTypeface(), Typeface.NORMAL);
    } else {
      textView.setTypeface(textView.getTypeface(), Typeface.BOLD);
    }
  }

  public static void setCardLogo(ImageView imageView, String number) {
    // The brand is chosen from the first character alone: 5 gives the MasterCard image and
    // anything else the Visa image. An empty number makes substring throw.
    String prefix = number.substring(0, 1);
    if (prefix.equals("5")) {
      imageView.setImageResource(R.drawable.master_card_image);
    } else {
      imageView.setImageResource(R.drawable.visa_card_image);
    }
  }

  public static void setMaskedCardNumber(TextView textView, String number) {
    String prefix = number.substring(0, 1);
    // Needs at least four characters, or substring throws. For example, 51234567 shows the
    // MasterCard label followed by **** 4567.
    String suffix = number.substring(number.length() - 4, number.length());
    if (prefix.equals("5")) {
      textView.setText(
          textView.getContext().getString(R.string.cards_master_card) + " **** " + suffix);
    } else {
      textView.setText(textView.getContext().getString(R.string.cards_visa) + " **** " + suffix);
    }
  }

  public static void bindCodeButtonData(CodeView codeView, CodeView.CodeButtonData data) {
    codeView.setCodeButtonData(data);
  }
}
