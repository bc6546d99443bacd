/*
 * loadCaptcha records the page's host and clears the failure flag. The web view client then
 * reports the page as shown when loading finishes, unless an error was seen for this load. It
 * turns navigation to any other host into onOpenUri instead of loading it. Set the callback before
 * loading, since events that arrive while it is null are dropped.
 */
package pro.bacca.uralairlines.captcha;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Shows the server's captcha page in a web view. The page hands the answer to the script object
 * {@code captcha} ({@code captcha.submit(answer)}) and may show a note ({@code captcha.showMessage(text)});
 * links to other hosts open outside. Events go to the callback on the main thread.
 */
public class CaptchaHandler {

    public interface CaptchaCallback {
        void onCaptchaShown();

        void onLoadFailed();

        void onCaptchaEntered(String result);

        void onOpenUri(Uri url);

        void onShowMessage(String message);
    }

    private final WebView webView;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private CaptchaCallback callback;
    private String captchaHost;
    /**
     * Set by any load error and cleared only by loadCaptcha, so a failed page does not also report
     * onCaptchaShown when it finishes.
     */
    private boolean failed;

    public CaptchaHandler(WebView webView) {
        this.webView = webView;
        webView.getSettings().setJavaScriptEnabled(true);
        webView.addJavascriptInterface(new Bridge(), "captcha");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                if (!failed && callback != null) callback.onCaptchaShown();
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                failed = true;
                if (callback != null) callback.onLoadFailed();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Uri uri = Uri.parse(url);
                // Returning false lets the web view follow links on the captcha's own host. Other
                // hosts, and URLs with no host, are blocked and handed to the callback; before any
                // load, every link is.
                if (captchaHost != null && captchaHost.equals(uri.getHost())) return false;
                if (callback != null) callback.onOpenUri(uri);
                return true;
            }
        });
    }

    public void setCallback(CaptchaCallback callback) {
        this.callback = callback;
    }

    public void loadCaptcha(String url) {
        failed = false;
        captchaHost = Uri.parse(url).getHost();
        webView.loadUrl(url);
    }

    private class Bridge {
        @JavascriptInterface
        public void submit(String answer) {
            // Script interface methods run on a web view background thread, so the answer is
            // posted to the main looper before the callback sees it.
            mainHandler.post(() -> {
                if (callback != null) callback.onCaptchaEntered(answer);
            });
        }

        @JavascriptInterface
        public void showMessage(String message) {
            mainHandler.post(() -> {
                if (callback != null) callback.onShowMessage(message);
            });
        }
    }
}
