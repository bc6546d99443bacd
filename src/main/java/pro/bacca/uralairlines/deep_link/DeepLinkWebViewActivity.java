/*
 * Shows a web page inside the drawer container, with a stripped-down toolbar that keeps only a
 * logo and a back button. onCreate sets the content view, configures the toolbar, inflates the web
 * view layout into content_frame and loads the page named by the url extra. DeepLinkWebViewClient
 * decides which link taps open app screens instead. Back, from either the system key or the
 * toolbar button, finishes the activity.
 */
package pro.bacca.uralairlines.deep_link;

import android.app.ActionBar;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;

import pro.bacca.uralairlines.BaseActivity;
import pro.bacca.uralairlines.DrawerContainerView;
import pro.bacca.uralairlines.R;
import pro.bacca.uralairlines.preferences.LocaleManager;

public class DeepLinkWebViewActivity extends BaseActivity {

    private DrawerContainerView binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LocaleManager.wrapContext(getApplicationContext());
        // The toolbar and content_frame looked up later belong to this view, so it must be the
        // content view before setupToolbar runs.
        binding = new DrawerContainerView(this);
        setContentView(binding);
        setupToolbar();
        LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With a non-null parent the inflated layout is attached to content_frame, which is how
        // the findViewById below can reach the WebView.
        inflater.inflate(R.layout.rt_webview_fragment, (ViewGroup) findViewById(R.id.content_frame));
        WebView webView = findViewById(R.id.webView);
        webView.setWebViewClient(new DeepLinkWebViewClient(this));
        webView.getSettings().setJavaScriptEnabled(true);
        // DiscountsHandler puts the page address under this same url key.
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    public void onBackPressed() {
        // Finishes straight away instead of stepping back through the WebView's page history.
        finish();
    }

    public void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.phone_toolbar);
        // Removes whatever the toolbar held, so repeated calls do not stack header views.
        toolbar.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(this);
        // Inflated without a parent, so the LayoutParams passed to addView decide its size.
        View headerView = inflater.inflate(R.layout.custom_actionbar_phone, null);
        toolbar.addView(headerView, new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT));
        // Must follow addView, because the buttons it looks up live in the header just added.
        setupToolbarButtons();

        View actionBarBtn = toolbar.findViewById(R.id.action_bar_loyalty_more_button);
        actionBarBtn.setVisibility(View.GONE);

        View searchBtn = toolbar.findViewById(R.id.actionbar_search_reservations);
        searchBtn.setVisibility(View.GONE);

        View logo = toolbar.findViewById(R.id.actionbarLogo);
        TextView moduleTitle = toolbar.findViewById(R.id.actionbarModuleTitle);
        // The title is emptied and hidden, so only the logo shows in the header.
        moduleTitle.setText("");
        moduleTitle.setVisibility(View.GONE);
        logo.setVisibility(View.VISIBLE);
    }

    public void setupToolbarButtons() {
        Toolbar toolbar = findViewById(R.id.phone_toolbar);

        ImageButton actionBarButton = toolbar.findViewById(R.id.action_bar_button);
        ImageButton backButton = toolbar.findViewById(R.id.action_bar_back_button);
        ImageButton exitButton = toolbar.findViewById(R.id.action_bar_loyalty_exit_button);

        actionBarButton.setVisibility(View.GONE);
        exitButton.setVisibility(View.GONE);
        // Drops any listener the hidden exit button may already carry.
        exitButton.setOnClickListener(null);
        backButton.setVisibility(View.VISIBLE);


        // The back button ends up calling onBackPressed, which finishes this activity.
        backButton.setOnClickListener(this::onBackClicked);
    }

    private void onBackClicked(View v) {
        onBackPressed();
    }
}
