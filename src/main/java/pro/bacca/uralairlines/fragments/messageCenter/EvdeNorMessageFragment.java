/*
 * Shows a full-screen in-app message. The layout is built in code as a web view with margins and a
 * close button pinned top-right, and it shows either the HTML from the "content" argument or the
 * page at "url". Arguments are read in onAttach, the view is created in onCreateView and the load
 * starts in onStart, so webView exists by the time loading begins. The close button, a web view
 * error, missing arguments and empty content all go through close(), which only notifies the
 * listener set by the host; the fragment does not remove itself.
 */
package pro.bacca.uralairlines.fragments.messageCenter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import pro.bacca.uralairlines.R;
import pro.bacca.uralairlines.utils.views.ViewUtils;

public class EvdeNorMessageFragment extends Fragment
    implements View.OnClickListener, EvdeNorWebView.WebViewListener {

  private Activity activity;
  private EvdeNorWebView webView;
  private ImageButton closeButton;
  private String contentHtml;
  private String contentUrl;
  private CloseListener closeListener;

  @Override public void onAttach(Activity activity) {
    super.onAttach(activity);

    this.activity = activity;

    Bundle arguments = getArguments();
    // Without arguments there is nothing to show. close() has effect only if setCloseListener ran
    // before attachment.
    if (arguments != null) {
      contentHtml = arguments.getString("content");
      contentUrl = arguments.getString("url");
    } else {
      close();
    }
  }

  @Override public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
  }

  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    RelativeLayout root = new RelativeLayout(activity);
    root.setLayoutParams(new RelativeLayout.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

    webView = new EvdeNorWebView(activity);
    RelativeLayout.LayoutParams webViewLp = new RelativeLayout.LayoutParams(
        RelativeLayout.LayoutParams.MATCH_PARENT,
        RelativeLayout.LayoutParams.MATCH_PARENT
    );
    // dpToPx converts density-independent sizes, so the margins are 12dp left and right and 20dp
    // top and bottom at any screen density.
    webViewLp.setMargins(ViewUtils.dpToPx(activity, 12), ViewUtils.dpToPx(activity, 20),
        ViewUtils.dpToPx(activity, 12), ViewUtils.dpToPx(activity, 20));
    webView.setLayoutParams(webViewLp);
    webView.setBackgroundColor(Color.rgb(238, 238, 238));
    webView.setListener(this);

    closeButton = new ImageButton(activity);
    closeButton.setBackgroundResource(R.drawable.evdenor_ic_close);
    RelativeLayout.LayoutParams closeBtnLp = new RelativeLayout.LayoutParams(
        ViewUtils.dpToPx(activity, 30), ViewUtils.dpToPx(activity, 30)
    );
    closeBtnLp.setMargins(0, ViewUtils.dpToPx(activity, 10), ViewUtils.dpToPx(activity, 6), 0);
    closeBtnLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
    closeBtnLp.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
    closeButton.setLayoutParams(closeBtnLp);
    closeButton.setOnClickListener(this);

    root.addView(webView);
    root.addView(closeButton);

    return root;
  }

  @Override public void onStart() {
    super.onStart();

    // Inline HTML takes precedence over the URL when both are set. If both are null or empty, the
    // host is asked to close.
    if (!TextUtils.isEmpty(contentHtml)) {
      webView.loadDataWithBaseURL(null, contentHtml, "text/html", "utf-8", null);
    } else if (!TextUtils.isEmpty(contentUrl)) {
      webView.loadUrl(contentUrl);
    } else {
      close();
    }
  }

  @Override public void onDestroy() {
    super.onDestroy();
  }

  @Override public void onClick(View v) {
    if (v.equals(closeButton)) {
      close();
    }
  }

  protected void setCloseListener(CloseListener closeListener) {
    this.closeListener = closeListener;
  }

  private void close() {
    if (closeListener != null) {
      // The tag passed here matches the one the hosting activity uses when it adds this fragment.
      closeListener.onClose("EvdeNorMessageFullscreenFragment");
    }
  }

  @Override public void onProgressChanged2(int progress) {
  }

  @Override public void onPageStarted2(String url, Bitmap favicon) {
  }

  @Override public void onPageFinished2(String url) {
  }

  /**
   * Load failures, including the SSL errors the web view reports through this callback, close the
   * message instead of showing an error page.
   */
  @Override public void onError(int errorCode, String description, String failingUrl) {
    close();
  }

  interface CloseListener {
    void onClose(String fragmentTag);
  }
}
