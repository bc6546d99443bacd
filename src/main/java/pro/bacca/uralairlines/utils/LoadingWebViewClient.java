package pro.bacca.uralairlines.utils;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Shows the loading view while a page of the web view loads, and the web view once it has.
 */
public class LoadingWebViewClient extends WebViewClient {

    private final WebView webView;
    private final View loadingView;

    public LoadingWebViewClient(WebView webView, View loadingView) {
        this.webView = webView;
        this.loadingView = loadingView;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        loadingView.setVisibility(View.VISIBLE);
        webView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        loadingView.setVisibility(View.GONE);
        webView.setVisibility(View.VISIBLE);
    }
}
