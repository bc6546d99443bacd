package pro.bacca.uralairlines;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;

import androidx.work.Configuration;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import pro.bacca.nextVersion.core.store.DatabaseHolder;
import pro.bacca.uralairlines.preferences.LocaleManager;
import stub.server.StubServer;

/**
 * The app's start for the tests of every job. {@code MainActivity main = AppStart.toMain();} does
 * what a user does after installing: taps the launcher icon (SplashActivity, App is the manifest's
 * application), English is the saved language, location is allowed, the data refresh runs against
 * the backend stand-in, the banner is skipped; it returns the started MainActivity showing the main
 * screen. {@link #shown} names the screen on top; {@link #idleUntil} waits for background work.
 */
public final class AppStart {
    private AppStart() {
    }

    public static MainActivity toMain() throws Exception {
        SplashActivity splash = launch(LocaleManager.ENGLISH);
        idleUntil(() -> started(splash) || splash.binding.subtitle.getText().length() > 0);
        if (!started(splash)) {
            splash.binding.closeButton.performClick();
        }
        return follow(splash, MainActivity.class);
    }

    /**
     * Taps the launcher icon as after a fresh install; language null leaves it unchosen (the
     * first-run dialog shows). Returns the splash screen, its refresh still running.
     */
    public static SplashActivity launch(String language) throws Exception {
        StubServer.shared();
        Application app = RuntimeEnvironment.getApplication();
        // A new process: the stores App set up are opened on this test's Application.
        java.lang.reflect.Field store = LocaleManager.class.getDeclaredField("store");
        store.setAccessible(true);
        store.set(null, null);
        for (String kept : new String[] {"pro.bacca.uralairlines.g.a.LoyaltyPrefs", "pro.bacca.uralairlines.g.a.LoyaltyManager"}) {
            java.lang.reflect.Field loyalty = Class.forName(kept).getDeclaredField("instance");
            loyalty.setAccessible(true);
            loyalty.set(null, null);
        }
        java.lang.reflect.Field bus = org.greenrobot.eventbus.EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null); // earlier tests' screens stay subscribed to the old one
        java.lang.reflect.Field paths = android.support.v4.content.FileProvider.class.getDeclaredField("sCache");
        paths.setAccessible(true);
        ((java.util.Map<?, ?>) paths.get(null)).clear(); // roots in an earlier test's storage folders
        // VK's SDK keeps its context and token in statics that App's VKSdk.initialize sets only once.
        java.lang.reflect.Field vkToken = com.vk.sdk.VKAccessToken.class.getDeclaredField("sCurrentToken");
        vkToken.setAccessible(true);
        vkToken.set(null, null);
        com.vk.sdk.VKSdk.wakeUpSession(app);
        LocaleManager.init(app);
        if (language != null) {
            LocaleManager.setLanguage(language);
        }
        pro.bacca.nextVersion.core.store.StoreTest.closeDatabase();
        DatabaseHolder.INSTANCE.init(app);
        // Android creates the manifest's providers at start, Robolectric only on first use; the
        // WorkManager one is made here with the work run at once on the thread that starts it.
        Robolectric.setupContentProvider(com.squareup.picasso.PicassoProvider.class, "pro.bacca.uralairlines.com.squareup.picasso");
        WorkManagerImpl.setDelegate(new WorkManagerImpl(app, new Configuration.Builder().setExecutor(Runnable::run).build(), new WorkManagerTaskExecutor()));
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Intent launch = Intent.makeMainActivity(new ComponentName(app, SplashActivity.class));
        return Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
    }

    /** Drives the last activity {@link #follow} started (e.g. {@code controller.pause().stop()}). */
    public static org.robolectric.android.controller.ActivityController<? extends Activity> controller;

    /** Starts the activity {@code from} started, asserting its class. */
    public static <T extends Activity> T follow(Activity from, Class<T> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        controller = Robolectric.buildActivity(type, next).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return type.cast(controller.get());
    }

    /** The screen on top of MainActivity's content. */
    public static Fragment shown(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentByTag(main.getNavigator().getTopTag());
    }

    /** Runs the main thread for 5 s of its clock while background work (a refresh) goes on. */
    public static void idle() throws InterruptedException {
        int[] steps = {0};
        idleUntil(() -> steps[0]++ == 50);
    }

    /** Runs the main thread (its clock in 100 ms steps) until the condition holds, for at most 20 s. */
    public static void idleUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
    }

    private static boolean started(Activity activity) {
        return shadowOf(activity).peekNextStartedActivity() != null;
    }
}
