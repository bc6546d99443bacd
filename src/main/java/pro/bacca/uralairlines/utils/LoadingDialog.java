package pro.bacca.uralairlines.utils;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A modal dialog with a spinner and a title, shown while a request runs; back does not close it.
 */
public class LoadingDialog extends Dialog {

    public LoadingDialog(String title, Activity activity) {
        super(activity);
        setCancelable(false);
        setTitle(title);
        LinearLayout content = new LinearLayout(activity);
        content.setGravity(Gravity.CENTER_VERTICAL);
        int padding = (int) (16 * activity.getResources().getDisplayMetrics().density);
        content.setPadding(padding, padding, padding, padding);
        content.addView(new ProgressBar(activity));
        TextView titleView = new TextView(activity);
        titleView.setText(title);
        titleView.setPadding(padding, 0, 0, 0);
        content.addView(titleView);
        setContentView(content);
    }
}
