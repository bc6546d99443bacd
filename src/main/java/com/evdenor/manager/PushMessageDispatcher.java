package com.evdenor.manager;

import android.content.Context;
import android.content.Intent;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Dispatches received push messages to registered {@link PushMessageListener}s.
 * Listeners stay referenced by this singleton until they are unregistered.
 */
enum PushMessageDispatcher {

    INSTANCE;

    /**
     * A copy-on-write list keeps registration order, which is the order in which listeners are notified.
     * Listeners stay referenced until they are unregistered.
     */
    private List<PushMessageListener> mCallbackList = new CopyOnWriteArrayList<>();

    /**
     * Passes a received push message on to all registered listeners
     * @param context Context
     * @param intent  Received intent
     */
    void handlePushMessage(final Context context,
                           final Intent intent) {


        Logger.verbose("PIOPushH hPM intent hasExtra(EvdeNorConstants.PUSH_KEY_EVENT_ACTION) #2");

        // Handle callbacks to different listeners/modules
        if (mCallbackList != null) {
            // Listeners run synchronously on the caller's thread. An exception from one listener
            // stops the remaining ones from being called.
            for (PushMessageListener pmListener : mCallbackList) {
                pmListener.onMessageReceived(context, intent);
            }
        }
    }

    /**
     * Register for push message arrival
     *
     * @param listener PushMessageListener implementation
     */
    void registerPushMessageListener(PushMessageListener listener) {
        Logger.verbose("PIOPushH rPML");
        // Duplicates, judged by equals, are ignored, so each listener is notified at most once per
        // message.
        if (mCallbackList != null && !mCallbackList.contains(listener)) {
            mCallbackList.add(listener);
        }
    }

    /**
     * Unregister for push message arrival
     *
     * @param listener PushMessageListener implementation
     */
    void unregisterPushMessageListener(PushMessageListener listener) {
        if (mCallbackList != null) {
            // Removing a listener that was never registered has no effect.
            mCallbackList.remove(listener);
        }
    }

    /**
     * Check whether a listener has been registered for push messages
     *
     * @param listener PushMessageListener implementation
     */
    boolean hasRegisteredListener(PushMessageListener listener) {
        return mCallbackList != null && mCallbackList.contains(listener);
    }

    /**
     * Interface that gets called when the push message arrives
     */
    interface PushMessageListener {

        /**
         * Called when a push message is received.
         *
         * @param context Context
         * @param intent  Received intent
         */
        void onMessageReceived(Context context, Intent intent);
    }
}
