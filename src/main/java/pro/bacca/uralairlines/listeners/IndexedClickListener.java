/*
 * Pairs a fixed position with a shared callback, so each click reports both the index and the view
 * that was clicked.
 */
package pro.bacca.uralairlines.listeners;

import android.view.View;

public final class IndexedClickListener implements View.OnClickListener {
    final IndexedClickCallback callback;
    /**
     * Fixed at construction, so a view reused for another position needs a new listener.
     */
    final int position;

    public IndexedClickListener(IndexedClickCallback callback, int position) {
        this.callback = callback;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        callback.onIndexedClick(position, v);
    }

    public interface IndexedClickCallback {
        void onIndexedClick(int position, View v);
    }

}
