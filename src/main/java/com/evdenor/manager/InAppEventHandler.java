/*
 * Schedules a URI action to run when a given app event is tracked inside a time window. A push
 * message carrying a p_event_action JSON string is parsed into an InAppEvent and checked against
 * any event already stored for the same event type. It is then saved as four PersistenceManager
 * strings, keyed by the event type plus a suffix. When EventManager later reports an event of that
 * type and the current time lies between its start and expiry, the action URI is queued to
 * EvdeNorUrlHandlerService and the stored entry is deleted, so it fires once. removeExpiredEvents
 * clears out entries whose expiry has passed.
 */
package com.evdenor.manager;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.JobIntentService;
import android.text.TextUtils;

import java.text.ParseException;
import java.util.Date;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import com.evdenor.manager.iam.InAppEvent;

/**
 * In-app event link handler.
 *
 */
class InAppEventHandler
        implements EventManager.EventListener, PushMessageDispatcher.PushMessageListener {

    private static InAppEventHandler instance;
    private Context context;
    private PersistenceManager persistenceManager;

    /**
     * Singleton. The constructor registers with EventManager, so the first call also starts event
     * delivery, and later Context arguments are ignored.
     */
    public static InAppEventHandler getInstance(Context context) {
        if (instance == null) {
            instance = new InAppEventHandler(context);
        }
        return instance;
    }
    private InAppEventHandler(Context context) {
        Logger.verbose("PIOLEP init");
        this.context = context;

        if (persistenceManager == null) {
            Logger.verbose("PIOLEP PIOPERM initialized");
            persistenceManager = new PersistenceManager(context);
        }

        EventManager.INSTANCE.registerEventListener(this);
    }

    /**
     * Called when an event is tracked.
     *
     * @param event Event details.
     */
    @Override
    public void onEvent(PioEvent event) {
        Logger.verbose("PIOLEP onEventTracked ");

        if (event == null) {
            return;
        }

        String eventType = event.getName();
        Logger.debug( "PIOLEP onEventTracked: " + eventType);

        // An event without a name cannot key into storage, so it is ignored.
        if (TextUtils.isEmpty(eventType)) {
            return;
        }

        InAppEvent eventAction = getEventData(eventType);
        Logger.debug("PIOLEP eventAction: " + eventAction);

        // A stored action that is not yet due, or is past its expiry, stays in storage. Only a due
        // action is dispatched and then deleted.
        if (eventAction != null && isTimeForEvent(eventAction)) {
            Logger.verbose("PIOLEP call URLHandlerService");

            // 4000 is the job id for EvdeNorUrlHandlerService and must stay the same for all its
            // work.
            Intent urlIntent = new Intent(context, EvdeNorUrlHandlerService.class);
            urlIntent.putExtra("evdenor_uri", eventAction.getActionUri());
            urlIntent.putExtra("evdenor_event_type", eventType);

            // call service with url and url type
            JobIntentService.enqueueWork(context, EvdeNorUrlHandlerService.class,
                    4000, urlIntent);

            // Remove event data from storage
            removeEventData(eventType);
        }
    }

    /**
     * @see com.evdenor.manager.PushMessageDispatcher.PushMessageListener
     */
    @Override
    public void onMessageReceived(Context context, Intent data) {
        Logger.verbose("PIOLEP PushMessageReceived");

        // Only the p_event_action extra matters here; other push messages pass through untouched.
        if (data.hasExtra("p_event_action")) {
            final String eventAction = data.getStringExtra("p_event_action");
            if (!TextUtils.isEmpty(eventAction)) {
                InAppEvent action = parseEventJson(eventAction);
                Logger.verbose("PIOLEP eventAction: " + action);
                if (action != null) {
                    // checkEventOverlap returns null when the stored event for this type should
                    // win, and in that case nothing is written.
                    action = checkEventOverlap(action);

                    if (action != null) {
                        // store data
                        storeEventData(action);
                    }
                }
            }
        }
    }

    /**
     * Returns null when any of action_uri, expiry_ts, start_ts or event_type is missing, because
     * getString then throws JSONException. It also returns null when action_uri is empty or
     * Utils.isValidUri rejects it.
     */
    private InAppEvent parseEventJson(String eventAction) {
        Logger.verbose("PIOLEP parseEventJSON ::" + eventAction);

        try {
            JSONObject jsonObject = new JSONObject(eventAction);

            String actionUri = jsonObject.getString("action_uri");

            if (TextUtils.isEmpty(actionUri)) {
                return null;
            }

            Uri uri = Uri.parse(actionUri);

            if (!Utils.isValidUri(context, uri)) {
                return null;
            }

            String endTs = jsonObject.getString("expiry_ts");
            String startTs = jsonObject.getString("start_ts");
            String eventTriggered = jsonObject.getString("event_type");
            // nanoTime gives an id for the stored event that is unique on this device; it is not a
            // wall-clock time.
            String notifId = String.valueOf(System.nanoTime());

            InAppEvent inAppEvent = new InAppEvent();
            inAppEvent.setNotificationId(notifId);
            inAppEvent.setExpiryTs(endTs);
            inAppEvent.setStartTs(startTs);
            inAppEvent.setActionUri(actionUri);
            inAppEvent.setEventType(eventTriggered);

            return inAppEvent;
        } catch (JSONException e) {
            Logger.error("Exception parsing IAM ::" + e.getMessage());
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Will store in-app event data based on event.
     *
     * @param eventAction Event data
     */
    void storeEventData(InAppEvent eventAction) {
        Logger.verbose("PIOLEP storeEventData");

        // At most one event is kept per event type, and a new store for the same type replaces all
        // four keys. Example: event_type purchase writes purchase_startts, purchase_endts,
        // purchase_notifid and purchase_actionuri.
        String eventTriggered = eventAction.getEventType();

        //adding a check if the event exists in persistent storage then we remove the event from persistence storage
        if (persistenceManager.containsKey(eventTriggered + "_startts")) {
            removeEventData(eventTriggered);
        }

        persistenceManager.putString(eventTriggered + "_startts", eventAction.getStartTs());
        persistenceManager.putString(eventTriggered + "_endts", eventAction.getExpiryTs());
        persistenceManager.putString(eventTriggered + "_notifid", eventAction.getNotificationId());
        persistenceManager.putString(eventTriggered + "_actionuri", eventAction.getActionUri());
    }

    /**
     * Keep these suffixes in step with storeEventData and getEventData. The _startts key alone
     * marks an event as stored.
     */
    private void removeEventData(String eventTriggered) {
        Logger.verbose("PIOLEP removeEventData " + eventTriggered);

        persistenceManager.remove(eventTriggered + "_startts");
        persistenceManager.remove(eventTriggered + "_endts");
        persistenceManager.remove(eventTriggered + "_notifid");
        persistenceManager.remove(eventTriggered + "_actionuri");
    }

    /**
     * Decides whether a new event may replace the stored one for its type by comparing start
     * timestamps. A null comparison result, equal starts, or no stored event all keep the new
     * event. Only a stored start later than the new one drops it. The method is synchronized on
     * this instance.
     */
    synchronized InAppEvent checkEventOverlap(InAppEvent eventAction) {
        Logger.verbose("PIOLEP checkEventOverlap");

        String eventTriggered = eventAction.getEventType();

        if (persistenceManager.containsKey(eventTriggered + "_startts")) {
            Logger.verbose("PIOLEP mPersistenceManager.containsKey: " + eventTriggered + "_startts");
            String startTSStored = persistenceManager.getString(eventTriggered + "_startts");

            Integer result = Utils.compareTimestamps(startTSStored, eventAction.getStartTs());
            Logger.verbose("PIOLEP compareTimestamp result: " + result);

            if (result != null) {
                if (result < 0) {
                    // stored start is earlier than the new one: keep the new event
                    // oldEvent.getStartTS < newEvent.getStartTS
                    return eventAction;
                } else if (result > 0){
                    // stored start is later than the new one: ignore the new event
                    // oldEvent.getStartTS > newEvent.getStartTS
                    return null;
                } else {
                    return eventAction;
                }
            }
        }

        return eventAction;
    }

    /**
     * Rebuilds an event from storage, using the _startts key as the test that it exists. Returns
     * null when that key is absent.
     */
    private InAppEvent getEventData(String eventCall) {
        Logger.verbose("PIOLEP getEventData: " + eventCall);

        if (persistenceManager.containsKey(eventCall + "_startts")) {
            Logger.verbose("PIOLEP mPersistenceManager.containsKey: " + eventCall + "_startts");

            InAppEvent event = new InAppEvent();
            event.setEventType(eventCall);
            event.setActionUri(persistenceManager.getString(eventCall + "_actionuri"));
            event.setExpiryTs(persistenceManager.getString(eventCall + "_endts"));
            event.setStartTs(persistenceManager.getString(eventCall + "_startts"));
            event.setNotificationId(persistenceManager.getString(eventCall + "_notifid"));
            return event;
        }

        return null;
    }

    /**
     * An event is due when start <= now <= expiry, with both ends included. Example: start 10:00
     * and expiry 12:00 give true at 12:00 and false at 09:59. A timestamp that fails to parse
     * makes the event not due.
     */
    private boolean isTimeForEvent(InAppEvent eventAction) {
        Logger.verbose("PIOLEP isTimeForEvent: " + eventAction);

        String startTs = eventAction.getStartTs();
        String expiryTs = eventAction.getExpiryTs();

        try {
            Date startTSInDateFormat = Utils.parseDate(startTs,
                            "yyyy-MM-dd'T'HH:mm:ssZZZZZ");
            Date expiryTSInDateFormat = Utils.parseDate(expiryTs,
                            "yyyy-MM-dd'T'HH:mm:ssZZZZZ");
            Date currenTime = new Date(System.currentTimeMillis());

            Logger.verbose("PIOLEP startTS: " + startTSInDateFormat
                    + ", expiryTS: " + expiryTSInDateFormat + ", currenTime: " + currenTime);

            if ((startTSInDateFormat.getTime() <= currenTime.getTime()) &&
                    (currenTime.getTime() <= expiryTSInDateFormat.getTime())) {
                        return true;
            }

        } catch (ParseException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Only the expiry is compared; the start is parsed and logged but not used. Expired means now
     * >= expiry, so at exactly the expiry instant an event is both still due for isTimeForEvent
     * and expired here. Null or unparseable input returns false, so such entries are never
     * cleared.
     */
    private boolean isEventExpired(InAppEvent eventAction) {
        if (eventAction != null) {
            try {
                Date startTSInDateFormat = Utils.parseDate(
                        eventAction.getStartTs(), "yyyy-MM-dd'T'HH:mm:ssZZZZZ");
                Date expiryTSInDateFormat = Utils.parseDate(
                        eventAction.getExpiryTs(), "yyyy-MM-dd'T'HH:mm:ssZZZZZ");

                Date currenTime = new Date(System.currentTimeMillis());

                Logger.verbose("PIOLEP startTS: " + startTSInDateFormat
                        + ", expiryTS: " + expiryTSInDateFormat + ", currenTime: " + currenTime);

                if (currenTime.getTime() >= expiryTSInDateFormat.getTime()) {
                    return true;
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Walks every stored key, turns each key containing _startts into its event type, and removes
     * the whole entry when it has expired. Example: key purchase_startts yields purchase, whose
     * four keys are deleted if purchase_endts lies in the past.
     */
    void removeExpiredEvents() {
        Logger.info("PIOLEP rAEE ");

        Map<String, ?> keys = persistenceManager.getAll();

        for (String key : keys.keySet()) {
            // each stored event has one "<event>_startts" key
            if (key.contains("_startts")) {
                key = key.replace("_startts", "");

                InAppEvent eventAction = getEventData(key);

                if (isEventExpired(eventAction)) {
                    // Remove data
                    removeEventData(key);
                }
            }
        }
    }
}
