package pro.bacca.uralairlines;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import stub.server.StubServer;

/**
 * The app's start for tests of every job: {@code MainActivity main = AppStart.toMain();} starts
 * the backend stand-in, launches SplashActivity from the launcher (language saved, so no first-run
 * dialog), lets the data refresh run, skips the banner and returns the started MainActivity.
 * Test classes run with the manifest's App (or {@code @Config(application = App.class)}).
 */
public final class AppStart {
    private AppStart() {
    }

    public static MainActivity toMain() throws Exception {
        StubServer.shared();
        // Android creates the manifest's providers at start; Robolectric only on first use
        Robolectric.setupContentProvider(com.squareup.picasso.PicassoProvider.class, "pro.bacca.uralairlines.com.squareup.picasso");
        pro.bacca.uralairlines.preferences.LocaleManager.setLanguage("en");
        Intent launch = Intent.makeMainActivity(new android.content.ComponentName(RuntimeEnvironment.getApplication(), SplashActivity.class));
        launch.putExtra("skipBanner", true);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        idle();
        Intent next = shadowOf(splash).getNextStartedActivity();
        if (next == null) throw new AssertionError("splash stopped at " + splash.binding.title.getText());
        return Robolectric.buildActivity(MainActivity.class, next).setup().get();
    }

    /** Runs the main thread's queued work while the background refresh finishes. */
    public static void idle() throws InterruptedException {
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }
}
