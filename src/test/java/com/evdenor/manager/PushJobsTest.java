/*
 * Runs the push SDK's start-up, registration, event and engagement paths inside Robolectric and
 * checks what the stub server received. The two shadows make Play services look present and run
 * enqueued JobIntentService work at once. The idle helper advances the main looper's clock so that
 * delayed work runs before the assertions. The whole class shares one stub server, so each test
 * either reads the latest request or counts only the requests recorded after a size it took at its
 * start.
 */
package com.evdenor.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stub.server.PushHandlers;
import stub.server.StubServer;

/**
 * The push jobs from the app's start (App, the manifest's application) against the push server
 * stand-in, which the server-address setting points the SDK at.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowPlayServicesAvailable.class, ShadowJobIntentServiceNow.class},
        instrumentedPackages = {"android.support.v4.app", "com.google.android.gms.common"})
public class PushJobsTest {
    // Starts or reuses the shared stub server once, before any test of the class runs.
    @BeforeClass
    public static void pointAtStandIn() throws Exception {
        StubServer.shared();
    }

    /**
     * The SDK is set up once per process, but Robolectric gives each test a new Application, closes
     * the databases and drops the main thread's queued work after each test: the SDK's database
     * helper and lifecycle tracker are moved to this test's Application, and a registration that
     * was queued is no longer awaited.
     */
    @Before
    public void attachSdkToThisTestsApp() throws Exception {
        set(null, DatabaseHelper.class, "instance", null);
        set(RegistrationManager.INSTANCE, RegistrationManager.class, "mIsRegistrationScheduled", false);
        // Unregistering first keeps the tracker from being registered twice on this Application;
        // its flag is cleared before the call below registers it again.
        RuntimeEnvironment.getApplication().unregisterActivityLifecycleCallbacks(ActivityLifecycleTracker.INSTANCE);
        set(ActivityLifecycleTracker.INSTANCE, ActivityLifecycleTracker.class, "mIsRegisteredForCallbacks", false);
        ActivityLifecycleTracker.INSTANCE.registerActivityLifecycleCallbacks(RuntimeEnvironment.getApplication());
    }

    // Writes a declared field by reflection, private fields included; a null target writes a
    // static field.
    private static void set(Object target, Class<?> type, String field, Object value) throws Exception {
        java.lang.reflect.Field f = type.getDeclaredField(field);
        f.setAccessible(true);
        f.set(target, value);
    }

    private static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Lets queued main-thread work, and the registration's 15 s delay, run. */
    private static void idle() {
        // Sixteen seconds of looper time is one more than the registration delay, so the delayed
        // post has run before the test reads the server.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16));
    }

    private static void openAppFromLauncher() {
        // A MAIN/LAUNCHER intent, as a launcher sends; setup takes the activity through creation
        // to resumed and visible, which the lifecycle tracker registered in the set-up observes.
        Intent launch = Intent.makeMainActivity(new android.content.ComponentName(app(), Activity.class));
        Robolectric.buildActivity(Activity.class, launch).setup();
        idle();
    }

    @Test
    public void deviceRegistersWithItsTokenAndThenItsUser() {
        EvdeNorManager manager = EvdeNorManager.getInstance(app());
        idle();
        // The first registration carries a device token starting with local- and uses the
        // manager's UUID as the device id.
        Map<String, String> first = last(PushHandlers.registrations());
        assertTrue(first.get("dt").startsWith("local-"));
        assertEquals(manager.getUUID(), first.get("di"));

        // Registering a user sends a new registration with the user id and the same token.
        manager.registerUserId("U6-1001");
        idle();
        Map<String, String> loggedIn = last(PushHandlers.registrations());
        assertEquals("U6-1001", loggedIn.get("usr"));
        assertEquals(first.get("dt"), loggedIn.get("dt"));

        manager.unregisterUserId();
        idle();
        // After unregistering, the latest registration has no user field.
        assertNull(last(PushHandlers.registrations()).get("usr"));
    }

    @Test
    public void appOpenEventsReachTheServerInBatches() {
        // Only batches recorded after this count belong to this test.
        int before = PushHandlers.eventBatches().size();
        openAppFromLauncher();
        openAppFromLauncher();

        List<String> types = new ArrayList<>();
        List<JsonObject> batches = PushHandlers.eventBatches();
        for (JsonObject batch : batches.subList(before, batches.size())) {
            // Each batch's global block names this device's UUID as client_id. Types are collected
            // across batches, so it does not matter how the events were grouped.
            assertEquals(EvdeNorManager.getInstance(app()).getUUID(), batch.getAsJsonObject("global").get("client_id").getAsString());
            batch.getAsJsonArray("events").forEach(e -> types.add(e.getAsJsonObject().get("type").getAsString()));
        }
        // Two launches give two app-open events.
        assertEquals(2, types.size());
        assertEquals("$ExplicitAppOpen", types.get(0));
        assertEquals("$ExplicitAppOpen", types.get(1));
    }

    @Test
    public void eventsOfABatchThatFailedToSendGoOutLater() {
        int before = PushHandlers.eventBatches().size();
        // The property is put back in finally, so a launch that throws cannot leave later tests
        // pointed at the port.
        String serverAddress = System.getProperty("server.address");
        // Nothing listens on port 1 of this machine, so the first batch fails to send.
        System.setProperty("server.address", "http://127.0.0.1:1");
        try {
            openAppFromLauncher();
        } finally {
            System.setProperty("server.address", serverAddress);
        }
        // These two launches send the event left over from the failed batch along with their own;
        // a total of three events shows it was neither lost nor sent twice.
        openAppFromLauncher();
        openAppFromLauncher();

        int events = 0;
        List<JsonObject> batches = PushHandlers.eventBatches();
        for (JsonObject batch : batches.subList(before, batches.size())) {
            events += batch.getAsJsonArray("events").size();
        }
        assertEquals(3, events);
    }

    @Test
    public void engagementIdIsPosted() {
        // Custom value slot 1 carries the engagement id; the stub server records it as ei, with m
        // set to launch.
        EvdeNorManager.getInstance(app()).setCustomValue(1, "ENG-77");
        idle();
        Map<String, String> engagement = last(PushHandlers.engagements());
        assertEquals("ENG-77", engagement.get("ei"));
        assertEquals("launch", engagement.get("m"));
    }

    private static <T> T last(List<T> list) {
        // Fails with a clear message, not an index error, when the server got nothing.
        assertTrue("nothing reached the push server", !list.isEmpty());
        return list.get(list.size() - 1);
    }
}
