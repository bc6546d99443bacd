/*
 * Translucent host that shows an in-app message from its launching intent and then finishes. In
 * onStart, an intent carrying a data URI is handed to EvdeNorUrlHandlerService through
 * JobIntentService, and the activity finishes at once. Otherwise the "type" extra selects an alert
 * popup window holding a web view, a full-screen EvdeNorMessageFragment placed in a frame, or no
 * display. On the popup path, createPopupView fills the webView field that showContent relies on;
 * the fragment path ends through onClose. Web view errors and the close buttons finish the
 * activity, and back presses are ignored.
 */
package pro.bacca.uralairlines.fragments.messageCenter;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.JobIntentService;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.evdenor.manager.EvdeNorUrlHandlerService;

import pro.bacca.uralairlines.R;
import pro.bacca.uralairlines.preferences.LocaleManager;
import pro.bacca.uralairlines.utils.views.ViewUtils;

public class EvdeNorMessageViewActivity extends FragmentActivity implements
    EvdeNorMessageFragment.CloseListener, EvdeNorWebView.WebViewListener {

  private PopupWindow popup;
  private RelativeLayout root;
  private EvdeNorWebView webView;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    LocaleManager.wrapContext(getApplicationContext());
    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);

    // Color.argb alpha 204 of 255 leaves the window mostly opaque grey, dimming what lies behind
    // the message.
    getWindow().setBackgroundDrawable(new ColorDrawable(Color.argb(204, 170, 170, 170)));
    root = new RelativeLayout(this);

    FrameLayout frame = new FrameLayout(this);
    // The frame takes a fixed platform id so that showFragment and hideFragment can address it by
    // that id.
    frame.setId(android.R.id.widget_frame);
    RelativeLayout.LayoutParams frameParams = new RelativeLayout.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    frame.setLayoutParams(frameParams);

    root.addView(frame);

    setContentView(root);
  }

  @Override protected void onStart() {
    super.onStart();
    Uri data = getIntent().getData();
    if (data != null) {
      // URL Push
      Intent urlIntent = new Intent(this, EvdeNorUrlHandlerService.class);
      urlIntent.setData(data);
      JobIntentService.enqueueWork(this, EvdeNorUrlHandlerService.class, 4000, urlIntent);
      finish();
      return;
    }

    Bundle arguments = getIntent().getExtras();
    if (arguments != null) {
      String content = arguments.getString("content");
      String url = arguments.getString("url");
      String mode = arguments.getString("type");

      // content and url are copied into a new Bundle, so the fragment receives only those two
      // keys.
      Bundle args = new Bundle();
      args.putString("content", content);
      args.putString("url", url);
      if (TextUtils.isEmpty(mode)) {
        finish();
      } else if (mode.equalsIgnoreCase(com.evdenor.manager.iam.d_2.ALERT.toString())) {
        // onStart runs each time the activity comes back to the foreground, so an earlier popup is
        // dismissed before a new one replaces it.
        if (popup != null) {
          popup.dismiss();
        }
        // The popup is the web view's scaled size plus 6dp of width and 10dp of height. The web
        // view is pinned bottom-left, so that spare strip runs along the top and right, where the
        // close button overlaps the web view's corner.
        int[] size = scaleToDensity(300, 250);
        popup = new PopupWindow(
            createPopupView(),
            size[0] + ViewUtils.dpToPx(this, 6),
            size[1] + ViewUtils.dpToPx(this, 10)
        );
        // Posting defers the show until root is attached to a window, which showAtLocation needs.
        root.post(() -> showContent(content, url));
      } else if (mode.equalsIgnoreCase(com.evdenor.manager.iam.d_2.FULLSCREEN.toString())) {
        EvdeNorMessageFragment fragment = new EvdeNorMessageFragment();
        fragment.setArguments(args);
        fragment.setCloseListener(this);
        showFragment(fragment, "EvdeNorMessageFullscreenFragment");
      } else if (mode.equalsIgnoreCase(com.evdenor.manager.iam.d_2.BANNER.toString())) {
        finish();
      } else {
        finish();  // done with no display
      }
    } else {
      finish();  // done with no display
    }
  }

  private void showContent(String content, String url) {
    // The popup is shown before the load decision, so with no content and no URL it appears
    // briefly and then goes away through finish() and onDestroy.
    popup.showAtLocation(root, Gravity.CENTER, 0, 0);
    if (!TextUtils.isEmpty(content)) {
      webView.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);
    } else if (!TextUtils.isEmpty(url)) {
      webView.loadUrl(url);
    } else {
      finish();
    }
  }

  private void showFragment(Fragment fragment, String tag) {
    // Any fragment already under the same tag is removed first, so repeated onStart calls do not
    // stack duplicate fragments.
    hideFragment(tag);
    FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
    ft.add(android.R.id.widget_frame, fragment, tag);
    ft.commit();
    ft.show(fragment);
  }

  private void hideFragment(String fragTag) {
    FragmentManager fm = getSupportFragmentManager();
    FragmentTransaction ft = fm.beginTransaction();
    Fragment fragment = fm.findFragmentByTag(fragTag);
    if (fragment != null) {
      ft.remove(fragment);
      ft.commit();
    }
  }

  @Override
  protected void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
  }

  @Override
  protected void onRestoreInstanceState(Bundle savedInstanceState) {
    super.onRestoreInstanceState(savedInstanceState);
  }

  @Override
  protected void onDestroy() {
    // A showing PopupWindow is dismissed before its parent window is destroyed, so the window does
    // not leak.
    if (popup != null) {
      popup.dismiss();
    }
    super.onDestroy();
  }

  @Override public void onBackPressed() {
    // do not use default back press action
  }

  /**
   * The tag argument is ignored; the full-screen tag is removed before finishing.
   */
  @Override public void onClose(String tag) {
    hideFragment("EvdeNorMessageFullscreenFragment");
    finish();
  }

  public View createPopupView() {
    RelativeLayout root = new RelativeLayout(this);
    RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    root.setLayoutParams(lp);

    // This assigns the webView field used by showContent, so it must run before showContent.
    webView = new EvdeNorWebView(this);
    int[] size = scaleToDensity(300, 250);
    RelativeLayout.LayoutParams webViewLp = new RelativeLayout.LayoutParams(
        size[0],
        size[1]
    );
    webViewLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
    webViewLp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
    webView.setLayoutParams(webViewLp);
    webView.setListener(this);

    ImageButton closeBtn = new ImageButton(this);
    closeBtn.setBackgroundResource(R.drawable.evdenor_ic_close);
    RelativeLayout.LayoutParams closeBtnLp = new RelativeLayout.LayoutParams(
        ViewUtils.dpToPx(this, 30), ViewUtils.dpToPx(this, 30)
    );
    closeBtnLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
    closeBtnLp.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
    closeBtn.setLayoutParams(closeBtnLp);
    closeBtn.setOnClickListener(this::onCloseClicked);

    root.addView(webView);
    root.addView(closeBtn);
    return root;
  }

  private void onCloseClicked(View v) {
    finish();
  }

  /**
   * Converts dp to pixels by display density, rounding up. For example, 300x250 at density 2.625
   * gives 787.5 and 656.25, which are returned as 788 and 657.
   */
  private int[] scaleToDensity(int w, int h) {
    DisplayMetrics dMetrics = getResources().getDisplayMetrics();
    float dScale = dMetrics.density;
    return new int[] {
        (int) Math.ceil(w * dScale),
        (int) Math.ceil(h * dScale),
    };
  }

  @Override public void onProgressChanged2(int progress) {
  }

  @Override public void onPageStarted2(String url, Bitmap favicon) {
  }

  @Override public void onPageFinished2(String url) {
  }

  @Override public void onError(int errorCode, String description, String failingUrl) {
    finish();
  }
}
