/*
 * Shows a URL in a WebView with JavaScript enabled, routing links through DeepLinkWebViewClient;
 * the URL, title resource and analytics screen name come from arguments. The toolbar shows a back
 * button, and a navigation menu item is highlighted only when one was passed. An optional listener
 * is told when the view is torn down.
 */
package pro.bacca.uralairlines.fragments.pickers;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.hannesdorfmann.fragmentargs.annotation.Arg;
import com.hannesdorfmann.fragmentargs.annotation.FragmentWithArgs;

import pro.bacca.uralairlines.R;
import pro.bacca.uralairlines.ToolbarFragment;
import pro.bacca.uralairlines.deep_link.DeepLinkWebViewClient;

@FragmentWithArgs
public class WebViewFragment extends ToolbarFragment {
    @Arg
    String url;
    @Arg
    int titleResId;
    @Arg
    String screenName;

    // Navigation Menu item associated with this screen
    @Arg(required = false)
    Integer navMenuItemId;

    private DestroyListener destroyListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = this.inflateLayout(inflater, container, R.layout.rt_webview_fragment);
        WebView webView = root.findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new DeepLinkWebViewClient(getActivity()));
        // The page loads each time the view is created, so returning to this screen reloads it.
        webView.loadUrl(url);
        return root;
    }

    @Override
    public void setupNavigation() {
        this.showBackButton = true;
        // A title resource of zero or less keeps whatever title the base class already holds.
        if (titleResId > 0) {
            this.title = getString(titleResId);
        }

        this.navigationItemId = navMenuItemId;
        super.setupNavigation();
    }

    @Override
    public String getTitle() {
        return screenName;
    }

    @Override
    public void onDestroyView() {
        if (destroyListener != null) {
            destroyListener.onViewDestroyed();
        }
        super.onDestroyView();
    }

    public interface DestroyListener {
        void onViewDestroyed();
    }
}
