/*
 * Entry point for deep-link intents. It accepts only VIEW intents whose URI scheme equals the
 * deep_link_scheme string, picks a handler by the URI host, and relaunches the app through
 * SplashActivity with the handler's MainActivity arguments. Any other intent is reported to
 * Crashlytics and the activity finishes.
 */
package pro.bacca.uralairlines.deep_link;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.crashlytics.android.Crashlytics;

import pro.bacca.uralairlines.BaseActivity;
import pro.bacca.uralairlines.MainActivity;
import pro.bacca.uralairlines.R;
import pro.bacca.uralairlines.SplashActivity;
import pro.bacca.uralairlines.deep_link.handlers.DeepLinkHandler;
import pro.bacca.uralairlines.deep_link.handlers.DeepLinkHost;
import pro.bacca.uralairlines.preferences.LocaleManager;
import pro.bacca.uralairlines.utils.Toaster;

public class DeepLinkingActivity extends BaseActivity {


    String scheme;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LocaleManager.wrapContext(getApplicationContext());
        // Must be read before isDeepLinkIntent, which compares the URI scheme against it.
        scheme = getString(R.string.deep_link_scheme);
        Intent intent = getIntent();

        if (isDeepLinkIntent(intent)) {
            DeepLinkHandler handler = DeepLinkHost.getHandlerByHost(intent.getData());

            Bundle args = handler == null ? null : handler.buildBundle(this);

            // Handlers returning false from shouldFinishActivity have already started their own
            // screen and finished this activity inside buildBundle, so nothing more happens here.
            if (handler == null || handler.shouldFinishActivity()) {
                // A null bundle comes from an unknown host or from a handler that rejected the
                // path. It falls back to the main fragment after a toast showing the handler.
                if (args == null) {
                    Toaster.showLong(this, "Hander is: " + handler);
                    args = new MainActivity.Builder().showMainFragment().build();
                }

                Intent fwdIntent = createLaunchIntent(this, args);
                fwdIntent.putExtra("evdeNorLaunchSource", "deeplink"); // the push SDK counts a deep-link app open
                startActivity(fwdIntent);
                finish();
            }
        } else {
            Crashlytics.logException(new RuntimeException("DeepLinkingActivity started with invalid intent " + intent));
            finish();
        }
    }

    private boolean isDeepLinkIntent(Intent intent) {
        Uri data = intent.getData();
        return Intent.ACTION_VIEW.equals(intent.getAction()) && data != null && scheme.equals(data.getScheme());
    }

    public static Intent createLaunchIntent(Context context, Bundle args) {
        // makeMainActivity builds a MAIN/LAUNCHER intent for SplashActivity. The MainActivity
        // arguments travel under mainActivityExtras, and skipBanner is set to true.
        Intent result = Intent.makeMainActivity(new ComponentName(context, SplashActivity.class));
        result.putExtra("mainActivityExtras", args);
        result.putExtra("skipBanner", true);
        // NEW_TASK with CLEAR_TASK discards the existing task, so the splash screen becomes the
        // root and the previous back stack is gone.
        result.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        return result;
    }
}
