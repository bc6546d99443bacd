/*
 * Helpers for building and rewriting styled text. They append text under a span, move one span's
 * range and flags onto another object, and turn links matching a given URL into spans that call
 * back a listener.
 */
package pro.bacca.uralairlines.utils.spans;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.URLSpan;

public class SpanUtils {

    public static SpannableStringBuilder appendSpan(
            SpannableStringBuilder target, CharSequence text, Object span) {
        // The span covers just the appended text. Exclusive flags stop it from growing over text
        // later inserted at its edges.
        int start = target.length();
        target.append(text);

        target.setSpan(span,
                start,
                target.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        return target;
    }

    public static SpannableStringBuilder replaceSpan(
            SpannableStringBuilder target, Object oldSpan, Object newSpan) {
        // The new span must be set before the old one is removed, because its range and flags are
        // read from the old span.
        target.setSpan(newSpan,
                target.getSpanStart(oldSpan),
                target.getSpanEnd(oldSpan),
                target.getSpanFlags(oldSpan));
        target.removeSpan(oldSpan);

        return target;
    }

    public static SpannableStringBuilder replaceUrlSpans(Spanned source,
                                                         String url,
                                                         SpanClickListener listener) {
        SpannableStringBuilder builder = new SpannableStringBuilder(source);
        int len = builder.length();

        URLSpan[] spans = builder.getSpans(0, len, URLSpan.class);

        for (URLSpan span : spans) {
            // Only exact string matches are replaced; other links keep their URLSpan.
            if (span.getURL().equals(url)) {
                replaceSpan(builder, span, new CallbackClickableSpan(listener));
            }
        }

        return builder;
    }
}
