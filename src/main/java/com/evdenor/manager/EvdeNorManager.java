package com.evdenor.manager;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.evdenor.manager.exception.EvdeNorException;

import java.util.Map;

/**
 * The main class for the library.
 * EvdeNorManager is an application-layer interface for the library.
 * This class provides an access point for other central library classes, such as the request queue.
 * It also provides access to public API methods such as getUUID and trackEvent.
 */
public class EvdeNorManager {

    /**
     * Stays null if the constructor got a null context or threw before reaching the assignment.
     */
    private Context appContext;
    private ErrorHandler errorHandler;
    /**
     * Stays null if the constructor got a null context or threw before reaching the assignment.
     */
    private MessageCenterManager requestQueue;

    public static String PUSH_STATUS_KEY = "push_status";
    public static String EVENT_KEY = "ei";
    public static int LOG_LEVEL_VERBOSE= 1;
    public static int LOG_LEVEL_INFO = 2;
    public static int LOG_LEVEL_ERROR  = 3;

    private static EvdeNorManager instance;

    /**
     * As this class takes in an application context, this singleton ensures that it stays alive for the duration of the app
     *
     * @param context The Applications context
     * @return The EvdeNorManager singleton object
     */
    public synchronized static EvdeNorManager getInstance(Context context) {
        // Synchronized, so concurrent first calls create only one instance. The context passed on
        // later calls is ignored.
        if (instance == null) {
            instance = new EvdeNorManager(context);
        }

        return instance;
    }

    /**
     * EvdeNorManager constructor, used to initialize the instance
     *
     * @param context The Applications context
     */
    private EvdeNorManager(Context context) {
        Logger.info("Push IO Manager - " + EvdeNorConfig.getLibVersion());

        // With a null context nothing is initialized. The instance is still stored, so later
        // getInstance calls never retry initialization.
        if (context == null) {
            Logger.error("PIOM Null Context received");
        } else {
            try {
                Context applicationContext = context.getApplicationContext();

                Application application;

                // An Activity supplies its Application directly. Any other context's application
                // context is cast to Application; if that cast fails, the catch below handles the
                // ClassCastException.
                if(context instanceof Activity) {
                    application = ((Activity) context).getApplication();
                } else {
                    application = (Application) applicationContext;
                }

                // Lifecycle tracking is registered only when an Application was obtained.
                if (application != null) {
                    ActivityLifecycleTracker.INSTANCE.registerActivityLifecycleCallbacks(application);
                }

                // A missing permission only logs warnings; initialization continues.
                if (!Utils.hasPermission(applicationContext, applicationContext.getPackageName() + ".permission.EVDENOR_MESSAGE")) {
                    Logger.warning("PIOM EVDENOR_MESSAGE permission was not found.");
                    Logger.warning("PIOM This permission is required to handle push notifications.");
                }

                // Only the application context is kept, so a passed Activity is not held for the
                // life of the singleton.
                this.appContext = applicationContext;
                errorHandler = ErrorHandler.getInstance(appContext);
                PreferenceManager2.INSTANCE.init(appContext);
                RegistrationManager.INSTANCE.init(appContext);
                EvdeNorConfig.INSTANCE.init(appContext);

                CategoryManager.INSTANCE.init(appContext);
                UserIdManager.INSTANCE.init(appContext);
                DeviceContextProvider.INSTANCE.init(appContext);
                EventManager.INSTANCE.init(appContext);
                EvdeNorSettings.INSTANCE.init(appContext);
                InteractiveNotificationManager.INSTANCE.init(appContext);

                requestQueue = MessageCenterManager.getInstance(appContext);

                // Register network change listener
                appContext.registerReceiver(new ConnectivityReceiver(), new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));

            } catch (Exception ex) {
                // A failure leaves the instance with whichever fields were assigned before the
                // exception, and the error is not rethrown.
                Logger.verbose("Unable to instantiate EvdeNor: " + ex.getMessage());
                // Uses the passed context rather than the errorHandler field, which may not be
                // assigned yet when the failure happens.
                ErrorHandler.getInstance(context.getApplicationContext()).handleException(ex, Thread.currentThread());
            }
        }
    }

    /**
     * Used to track an event.
     * This public api method allows a user to manage their event ids and track whatever events they would like.
     *
     * @param eventIdentifier A user defined eventIdentifier (String)
     */
    public void trackEvent(String eventIdentifier) {
        try {
            // A null map means the event carries no encoded parameters.
            trackEventWithData(eventIdentifier, (Map<String, Object>) null);
        } catch (Exception ex) {
            errorHandler.handleException(ex, Thread.currentThread());
        }
    }

    /**
     * Used to track an event.
     * This public api method allows a user to manage their event ids and track whatever events they would like.
     *
     * @param eventIdentifier A user defined eventIdentifier (String)
     * @param parameters      Event-specific parameters
     */
    public void trackEventWithData(String eventIdentifier, Map<String, Object> parameters) {
        try {
            PioEvent event = new PioEvent();
            // The session id goes into the deep-link field and the formatted current time into the
            // web-link field. The pattern yields local time with milliseconds and a zone offset.
            event.setId(EventManager.INSTANCE.generateEventID());
            event.setName(eventIdentifier);
            event.setDeepLink(SessionIdProvider.INSTANCE.getSessionId());
            event.setWebLink(Utils.formatCurrentDate("yyyy-MM-dd'T'HH:mm:ss.SSSZZZZZ"));

            // Parameters are encoded into the URL field only when a map is given; with null the
            // URL field is left unset.
            if (parameters != null) {
                String encodedParams = Utils.encodeMap(parameters, false);
                event.setUrl(encodedParams);
            }

            EventManager.INSTANCE.trackEvent(event);

        } catch (Exception ex) {
            errorHandler.handleException(ex, Thread.currentThread());
        }
    }

    /**
     * Used to register a userId with future registrations and schedules a new registration.
     * @param userId the user id to be registered
     */
    public void registerUserId(String userId) {
        try {
            // The user id is stored before scheduling, so the scheduled registration sees the new
            // id.
            UserIdManager.INSTANCE.registerUserId(userId);
            this.scheduleRegistration();
        } catch (Exception ex) {
            errorHandler.handleException(ex, Thread.currentThread());
        }
    }

    /**
     * Used to set a user attribute.
     * @param key The attribute to be set
     * @param value The value of the attribute to be set
     */
    public void setCustomValue(int key, String value) {
        try {
            EngagementManager.getInstance(this.appContext).trackEvent(key, value);
        } catch (Exception ex) {
            errorHandler.handleException(ex, Thread.currentThread());
        }
    }

    /**
     * Used to unregister a userId and schedules a new registration.
     */
    public void unregisterUserId() {
        try {
            // The id is cleared before scheduling, so the next registration goes out without it.
            UserIdManager.INSTANCE.unregisterUserId();
            this.scheduleRegistration();
        } catch (Exception ex) {
            errorHandler.handleException(ex, Thread.currentThread());
        }
    }

    /**
     * Returns the api version
     *
     * @return String API version
     */
    public static String getLibVersion() {
        return EvdeNorConfig.getLibVersion();
    }


    /**
     * Used to get the API key configuration for this application
     *
     * @return String of the API key for the application
     */
    public String getApiKey() {
        try {
            return EvdeNorConfig.INSTANCE.getApiKey();
        } catch (Exception ex) {
            errorHandler.handleException(ex, Thread.currentThread());
            // Returns null when the lookup throws.
            return null;
        }
    }

    /**
     * Submits a request to the message center.
     *
     * @param request       The request to submit
     * @param fetchCallback Callback receiving the result
     */
    public void submitRequest(String request, FetchCallback fetchCallback) throws EvdeNorException {
        try {
            requestQueue.fetchMessages(request, fetchCallback);


        } catch (Exception ex) {
            // A EvdeNorException propagates to the caller. Any other exception is reported and
            // swallowed, and the callback may then never be invoked.
            if (ex instanceof EvdeNorException) {
                throw ((EvdeNorException) ex);
            }
            errorHandler.handleException(ex, Thread.currentThread());
        }
    }

    /**
     * Used to schedule a registration to the registration endpoint.
     */
    public void scheduleRegistration() {
        try {
            // Uses the stored location preference.
            RegistrationManager.INSTANCE.scheduleRegistration(EvdeNorConfig.INSTANCE.isUsingLocationForRegistration());
        } catch (Exception ex) {
            errorHandler.handleException(ex, Thread.currentThread());
        }
    }

    /**
     * Sets whether or not location data should be sent with registrations to the registration endpoint.
     *
     * @param value Boolean representing whether or not location data should be sent with registration (set false to disable)
     */
    public void setUseLocationForRegistration(boolean value) {
        try {
            // Saves the preference first, then schedules with the new value directly rather than
            // reading it back.
            EvdeNorConfig.INSTANCE.setUseLocationForRegistration(value);
            RegistrationManager.INSTANCE.scheduleRegistration(value);
        } catch (Exception ex) {
            errorHandler.handleException(ex, Thread.currentThread());
        }
    }

    /**
     * Gets the current UUID used to uniquely identify this application instance.
     *
     * @return String representing a unique, anonymous app instance identifier
     */
    public String getUUID() {
        try {
            return DeviceContextProvider.INSTANCE.getUUID();
        } catch (Exception ex) {
            errorHandler.handleException(ex, Thread.currentThread());
            // Returns null when the lookup throws.
            return null;
        }
    }

    /**
     * This method is used to handle an Intent that has been received by the application.
     *
     * @param intent - An intent object that contains data that will be tracked
     */
    public void handleIntent(Intent intent) {
        try {
            // No deep-link handler is passed on in this overload.
            this.handleIntent(intent, null);

        } catch (Exception ex) {
            errorHandler.handleException(ex, Thread.currentThread());
        }
    }

    /**
     * This method is used to handle an Intent that has been received by the application.
     *
     * @param intent          - An intent object that contains data that will be tracked
     * @param deepLinkHandler - Listener passed on for handling the intent
     */
    public void handleIntent(Intent intent, EngagementLinkHandler deepLinkHandler) {
        try {
            EngagementManager.getInstance(this.appContext).handleIntentUri(intent, deepLinkHandler);
        } catch (Exception ex) {
            errorHandler.handleException(ex, Thread.currentThread());
        }
    }

    /**
     * Sets the default small icon drawable resource for all push notifications
     *
     * @param resourceId Resource id of the drawable to be used
     */
    public void setSmallIcon(int resourceId) {
        try {
            EvdeNorSettings.INSTANCE.setSmallDefaultIcon(resourceId);
        } catch (Exception ex) {
            errorHandler.handleException(ex, Thread.currentThread());
        }
    }
}
