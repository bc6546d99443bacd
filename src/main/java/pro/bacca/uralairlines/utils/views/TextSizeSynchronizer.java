/*
 * Makes two autofit text views share one text size, the smaller of the two current sizes. Text
 * edits in either view and shrink reports from either autofit helper only schedule work. The
 * actual change runs on the main thread 100 ms after the last trigger. SyncRunnable reads both
 * sizes, turns autofitting off, and applies the minimum to both views. It detaches this listener
 * while doing so, so its own size change does not schedule another run.
 */
package pro.bacca.uralairlines.utils.views;

import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;

import me.grantland.widget.AutofitHelper;
import me.grantland.widget.AutofitTextView;

// Keeps two autofit text views at the same, smaller of both, text size.
public class TextSizeSynchronizer implements TextWatcher, AutofitHelper.OnTextSizeChangeListener {
    private AutofitTextView firstView;
    private AutofitTextView secondView;
    /**
     * Shrink threshold used by onTextSizeChange; the constructor seeds it from the first view, and
     * each sync resets it to the applied size.
     */
    private float currentSize = 0;

    private class SyncRunnable implements Runnable {
        @Override
        public void run() {
            // On a tie the second view's size is taken, which is the same value.
            if (TextSizeSynchronizer.this.firstView.getTextSize() < TextSizeSynchronizer.this.secondView.getTextSize()) {
                TextSizeSynchronizer.this.currentSize = TextSizeSynchronizer.this.firstView.getTextSize();
            } else {
                TextSizeSynchronizer.this.currentSize = TextSizeSynchronizer.this.secondView.getTextSize();
            }
            // Turns autofitting off so the fixed size set below is kept; nothing here turns it
            // back on.
            TextSizeSynchronizer.this.firstView.setSizeToFit(false);
            TextSizeSynchronizer.this.secondView.setSizeToFit(false);
            // The listener is removed around setTextSize so the size changes made here are not
            // reported back to onTextSizeChange.
            TextSizeSynchronizer.this.firstView.getAutofitHelper().removeOnTextSizeChangeListener(TextSizeSynchronizer.this);
            TextSizeSynchronizer.this.secondView.getAutofitHelper().removeOnTextSizeChangeListener(TextSizeSynchronizer.this);
            // Unit 0 is pixels, matching the pixel values returned by getTextSize.
            TextSizeSynchronizer.this.firstView.setTextSize(0, TextSizeSynchronizer.this.currentSize);
            TextSizeSynchronizer.this.secondView.setTextSize(0, TextSizeSynchronizer.this.currentSize);
            TextSizeSynchronizer.this.firstView.getAutofitHelper().addOnTextSizeChangeListener(TextSizeSynchronizer.this);
            TextSizeSynchronizer.this.secondView.getAutofitHelper().addOnTextSizeChangeListener(TextSizeSynchronizer.this);
        }
    }

    private Handler handler;

    private SyncRunnable syncTask = new SyncRunnable();

    public TextSizeSynchronizer(AutofitTextView firstView, AutofitTextView secondView) {
        this.firstView = firstView;
        this.secondView = secondView;
        firstView.addTextChangedListener(this);
        secondView.addTextChangedListener(this);
        this.currentSize = firstView.getTextSize();
        // Bound to the main looper so the runnable touches the views on the UI thread.
        this.handler = new Handler(Looper.getMainLooper());
    }

    /**
     * Debounces syncs: each call cancels the pending run and restarts the 100 ms delay, so edits
     * at 0, 40 and 90 ms give one run at 190 ms.
     */
    private void scheduleSync() {
        this.handler.removeCallbacks(this.syncTask);
        this.handler.postDelayed(this.syncTask, 100);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Any finished edit in either view can change fitting, so a sync is scheduled.
        scheduleSync();
    }

    @Override
    public void onTextSizeChange(float textSize, float oldTextSize) {
        // Only equal or smaller sizes act; with a threshold of 30, a report of 24 lowers it and
        // schedules a sync, while a later 28 is ignored.
        if (textSize <= this.currentSize) {
            this.currentSize = textSize;
            scheduleSync();
        }
    }
}
