/*
 * Builds a WebViewFragment from three required values, and injectArguments copies them back into
 * its fields. injectArguments throws IllegalStateException when the Bundle is null or any required
 * key is missing. It checks the screen name first, then the title, then the URL, so a Bundle that
 * lacks both the screen name and the URL reports the screen name. The screen name travels under
 * the googleAnalyticsScreenName key but is stored in the screenName field.
 */
package pro.bacca.uralairlines.fragments.pickers;

import android.os.Bundle;

public final class WebViewFragmentBuilder {
  private final Bundle mArguments = new Bundle();

  public WebViewFragmentBuilder(String googleAnalyticsScreenName, int titleResId, String url) {
    mArguments.putString("googleAnalyticsScreenName", googleAnalyticsScreenName);
    mArguments.putInt("titleResId", titleResId);
    mArguments.putString("url", url);
  }

  public static WebViewFragment newInstance(String googleAnalyticsScreenName, int titleResId, String url) {
    return new WebViewFragmentBuilder(googleAnalyticsScreenName, titleResId, url).build();
  }

  public static final void injectArguments(WebViewFragment f) {
    Bundle args = f.getArguments();
    if (args == null) {
      throw new IllegalStateException("No arguments set. Have you setup this Fragment with the corresponding FragmentArgs Builder? ");
    }
    if (args.containsKey("googleAnalyticsScreenName")) {
      f.screenName = args.getString("googleAnalyticsScreenName");
    } else {
      throw new IllegalStateException("required argument googleAnalyticsScreenName is not set");
    }
    if (args != null && args.containsKey("argNavMenuItemId")) {
      // The navigation item is optional; when its key is absent the field stays null.
      f.navMenuItemId = args.getInt("argNavMenuItemId");
    }
    if (args.containsKey("titleResId")) {
      f.titleResId = args.getInt("titleResId");
    } else {
      throw new IllegalStateException("required argument titleResId is not set");
    }
    if (args.containsKey("url")) {
      f.url = args.getString("url");
    } else {
      throw new IllegalStateException("required argument url is not set");
    }
  }

  public WebViewFragment build() {
    WebViewFragment fragment = new WebViewFragment();
    fragment.setArguments(mArguments);
    return fragment;
  }
}
