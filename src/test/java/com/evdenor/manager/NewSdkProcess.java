package com.evdenor.manager;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

/**
 * The push SDK as a new process of the app finds it. Robolectric gives each test a new Application
 * in the same JVM, while the SDK's singletons keep the first test's: its lifecycle tracker, its
 * preferences (the in-app fetch's wait, a fetch still awaited) and the context that opens links.
 * After PushJobsTest's reset the singletons are dropped and App sets the SDK up again.
 */
public final class NewSdkProcess {
    private NewSdkProcess() {
    }

    public static void start() throws Exception {
        new PushJobsTest().attachSdkToThisTestsApp();
        for (Class<?> type : new Class<?>[] {EvdeNorManager.class, MessageCenterManager.class, InAppManager.class,
                InAppEventHandler.class, EngagementManager.class, SysLinkRequestManager.class}) {
            Field instance = type.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        Field listeners = EventManager.class.getDeclaredField("mEventListeners");
        listeners.setAccessible(true);
        ((List<?>) listeners.get(EventManager.INSTANCE)).clear();
        Method configure = RuntimeEnvironment.getApplication().getClass().getDeclaredMethod("configureEvdeNor");
        configure.setAccessible(true);
        configure.invoke(RuntimeEnvironment.getApplication());
    }
}
