/*
 * Builds TextWatchers from small callback interfaces. ForwardingTextWatcher passes each of the
 * three TextWatcher events to its matching listener when that listener is set. The only public
 * factory method supplies just the after-change listener and leaves the other two null. Watchers
 * it creates therefore ignore the before-change and during-change events.
 */
package pro.bacca.uralairlines.utils.filters;

import android.text.Editable;
import android.text.TextWatcher;

public class TextWatcherFactory {
  /**
   * Called before count characters starting at start are replaced by after new ones.
   */
  public interface BeforeTextChangedListener {
    void onBeforeText(CharSequence s, int start, int count, int after);
  }

  /**
   * Called once count new characters starting at start have replaced before old ones.
   */
  public interface OnTextChangedListener {
    void onTextChangedCallback(CharSequence s, int start, int before, int count);
  }

  public interface AfterTextChangedListener {
    void afterTextChanged(Editable editable);
  }

  /**
   * A null onAfterText gives a watcher that does nothing.
   */
  public static TextWatcher createTextWatcher(final AfterTextChangedListener onAfterText) {
    return new ForwardingTextWatcher(null, null, onAfterText);
  }

  /**
   * Each listener is optional; a null one turns the matching event into a no-op.
   */
  private static class ForwardingTextWatcher implements TextWatcher {
    private BeforeTextChangedListener beforeListener;
    private OnTextChangedListener onTextListener;
    private AfterTextChangedListener afterListener;

    public ForwardingTextWatcher(BeforeTextChangedListener beforeListener,
        OnTextChangedListener onTextListener, AfterTextChangedListener afterListener) {
      this.beforeListener = beforeListener;
      this.onTextListener = onTextListener;
      this.afterListener = afterListener;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      if (beforeListener != null) {
        beforeListener.onBeforeText(s, start, count, after);
      }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
      if (onTextListener != null) {
        onTextListener.onTextChangedCallback(s, start, before, count);
      }
    }

    @Override
    public void afterTextChanged(Editable s) {
      // The Editable is the live text and may be changed here, but any change fires this watcher
      // again.
      if(afterListener != null) {
        afterListener.afterTextChanged(s);
      }
    }
  }
}
