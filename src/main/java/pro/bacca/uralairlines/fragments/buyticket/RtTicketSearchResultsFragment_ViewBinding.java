/*
 * Fills the fragment's four view fields from the inflated layout by id, checking each view's type,
 * and reads the platform short animation time into shortAnimationDuration. unbind clears the view
 * fields and the stored fragment reference. A second call throws IllegalStateException, because
 * that reference is already null.
 */
package pro.bacca.uralairlines.fragments.buyticket;

import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import pro.bacca.uralairlines.R;

public class RtTicketSearchResultsFragment_ViewBinding implements Unbinder {
  private RtTicketSearchResultsFragment fragment;

  public RtTicketSearchResultsFragment_ViewBinding(RtTicketSearchResultsFragment fragment,
      View source) {
    this.fragment = fragment;

    fragment.listview = Utils.findRequiredViewAsType(source, R.id.listview, "field 'listview'", ListView.class);
    fragment.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    fragment.messageView = Utils.findRequiredViewAsType(source, R.id.messageView, "field 'messageView'", TextView.class);
    fragment.captchaWebView = Utils.findRequiredViewAsType(source, R.id.captchaWebView, "field 'captchaWebView'", WebView.class);
    // The animation duration comes from the platform resource config_shortAnimTime, and unbind
    // does not clear it.
    fragment.shortAnimationDuration = source.getContext().getResources().getInteger(android.R.integer.config_shortAnimTime);
  }

  @Override
  public void unbind() {
    RtTicketSearchResultsFragment fragment = this.fragment;
    if (fragment == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.fragment = null;

    fragment.listview = null;
    fragment.progressBar = null;
    fragment.messageView = null;
    fragment.captchaWebView = null;
  }
}
