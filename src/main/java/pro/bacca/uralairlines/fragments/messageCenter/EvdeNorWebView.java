/*
 * WebView set up for showing message pages. JavaScript and DOM storage are on, zoom is off,
 * caching is off, and long presses are consumed so no selection or context menu appears. Page
 * events from its WebChromeClient and WebViewClient are forwarded to one optional WebViewListener
 * set with setListener. A link to any URL other than the current page is handed to an outside app
 * through an ACTION_VIEW intent instead of being loaded in this view.
 */
package pro.bacca.uralairlines.fragments.messageCenter;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class EvdeNorWebView extends WebView {

  WebViewListener listener;
  /**
   * Set in onPageStarted and compared in shouldOverrideUrlLoading, to tell a link to the same page
   * from one that leaves it.
   */
  String currentUrl = null;

  public EvdeNorWebView(Context context) {
    this(context, null);
  }

  public EvdeNorWebView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public EvdeNorWebView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    this.getSettings().setJavaScriptEnabled(true);
    this.getSettings().setBuiltInZoomControls(false);
    this.getSettings().setLoadWithOverviewMode(true);
    this.getSettings().setSupportZoom(false);
    this.getSettings().setUseWideViewPort(true);
    this.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
    this.getSettings().setDomStorageEnabled(true);

    // The long-click handler returns true, which consumes the press so WebView's own selection
    // handling does not start.
    this.setOnLongClickListener(EvdeNorWebView::blockLongClick);
    this.setHapticFeedbackEnabled(false);
    this.setLongClickable(false);

    setWebChromeClient(new WebChromeClient() {
      @Override public void onCloseWindow(WebView w) {
      }

      @Override public void onProgressChanged(WebView view, int progress) {
        if (listener != null) {
          listener.onProgressChanged2(progress);
        }
      }
    });

    setWebViewClient(new WebViewClient() {
      @Override public void onPageFinished(WebView view, String url) {
        if (listener != null) {
          listener.onPageFinished2(url);
        }
      }

      @Override public void onPageStarted(WebView view, String url, Bitmap favicon) {
        currentUrl = url;
        if (listener != null) {
          listener.onPageStarted2(url, favicon);
        }
      }

      @Override public void onReceivedError(WebView view, int errorCode, String description,
          String failingUrl) {
        if (listener != null) {
          listener.onError(errorCode, description, failingUrl);
        }
      }

      @Override public void onReceivedSslError(WebView view, SslErrorHandler handler,
          SslError error) {
        // The load is cancelled on every certificate error. The listener gets the primary error
        // code and a null failing URL.
        handler.cancel();
        if (listener != null) {
          listener.onError(error.getPrimaryError(), error.toString(), null);
        }
      }

      @Override public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Returning false lets the WebView load the URL itself.
        if (TextUtils.isEmpty(url)) {
          return false;
        }
        if (!TextUtils.isEmpty(currentUrl)) {
          // Matching ignores case, so a link that differs from the current page only in letter
          // case also stays in this view.
          if (currentUrl.equalsIgnoreCase(url)) {
            // self url link, will be opened in current
            return false;
          }
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.setFlags(402661376);
        try {
          view.getContext().startActivity(intent);
        } catch (ActivityNotFoundException e) {
          // No installed app handles this link; this view still does not navigate.
        }
        // true is returned even when no app took the intent, so this view does not navigate to the
        // link.
        return true;
      }
    });
  }

  public void setListener(WebViewListener listener) {
    this.listener = listener;
  }

  public interface WebViewListener {
    void onProgressChanged2(int progress);
    void onPageStarted2(String url, Bitmap favicon);
    void onError(int errorCode, String description, String failingUrl);
    void onPageFinished2(String url);
  }

  private static boolean blockLongClick(View view) {
    return true;
  }
}
