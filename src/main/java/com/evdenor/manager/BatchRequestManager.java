/*
 * Sends stored event batches to the batch endpoint as JSON POST requests, then deletes or retries
 * each batch according to the HTTP reply. Each new event from EventManager calls scheduleSync,
 * which posts a syncBatches call to the main looper. syncBatches takes EventManager's current
 * batch and either drops it past the retry limit or passes it to sendBatch. sendBatch fills in the
 * batch's events, builds the payload and calls sendRequest. onResponse clears the flags, then
 * deletes the batch on 200 or 202, or else raises its try count for a later resend.
 */
package com.evdenor.manager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class BatchRequestManager extends BaseRequestManager implements EventManager.EventListener {

    private static BatchRequestManager sInstance;
    /**
     * The batch last handed to sendBatch; onResponse uses it to know which batch the reply belongs
     * to.
     */
    private EventBatch mCurrentBatch;
    /**
     * Set when a send begins and cleared by onResponse or the give-up paths, so a second request
     * is not started while one is in flight.
     */
    private boolean mSyncInProgress;
    private boolean mSyncScheduled;
    /**
     * The class object serves as the monitor around each posted sync run.
     */
    private Object lock = BatchRequestManager.class;

    public static BatchRequestManager getInstance() {
        if (sInstance == null) {
            sInstance = new BatchRequestManager();
        }
        return sInstance;
    }

    private BatchRequestManager() {
    }

    @Override
    public void initialize(Context context) {
        super.initialize(context);
        DeviceContextProvider.INSTANCE.init(context);
        UserIdManager.INSTANCE.init(context);
        EventManager.INSTANCE.registerEventListener(this);
    }

    @Override
    protected String getRequestName() {
        return EvdeNorConfig.INSTANCE.getURLForRequestType(RequestType.TYPE_BATCH);
    }

    /**
     * Step 1. Send the current batch, or drop it once it exceeded the max try count.
     * If a sync is already in progress, schedule another one.
     */
    void syncBatches() {
        // No connection clears only the in-progress flag; no pending events clears both flags; a
        // sync already in flight queues another run instead.
        Logger.verbose("PIOBatReqM sB");
        if (ConnectivityMonitor.INSTANCE.hasInternetConnection()){
            if (EventManager.INSTANCE.isEventAvailableForSync()) {
                Logger.verbose("PIOBatReqM sB Events available for sync");
                if (!mSyncInProgress) {
                    Logger.debug("PIOBatReqM sB Request now in progress");
                    mSyncInProgress = true;
                    EventBatch currentBatch = EventManager.INSTANCE.getCurrentBatch();
                    if (currentBatch != null) {
                        // The comparison is strictly greater. Example: with a limit of 3, a batch
                        // is sent at try counts 0 through 3 and deleted unsent at 4.
                        if (currentBatch.getTryCount() > EvdeNorConfig.INSTANCE.maxBatchSyncTryCount()) {
                            //Exceeded Max Try Count
                            mSyncInProgress = false;
                            mSyncScheduled = false;
                            deleteFailedBatch(currentBatch);
                        } else {
                            //Begin Send Step
                            Logger.verbose("PIOBatReqM sB Sync Batch");
                            sendBatch(currentBatch);
                        }
                    }
                } else {
                    // The request in flight is not interrupted; a later run on the main looper
                    // calls syncBatches again.
                    scheduleSync();
                }
            } else {
                mSyncInProgress = false;
                mSyncScheduled = false;
            }
        } else{
            mSyncInProgress = false;
        }

    }

    /**
     * Step 2. Schedule a sync on the main thread.
     */
    private void scheduleSync() {
        // At most one posted task is pending at a time; the flag is cleared by onResponse and the
        // give-up paths in syncBatches.
        if (!mSyncScheduled) {
            mSyncScheduled = true;
            Handler handler = new Handler(Looper.getMainLooper());
            // The 1 ms delay runs the sync on the main thread after the message currently being
            // handled.
            handler.postDelayed(createSyncTask(), 1);
        }
    }

    private Runnable createSyncTask() {
        return new Runnable() {
            @Override
            public void run() {
                synchronized (lock) {
                    syncBatches();
                }
            }
        };
    }

    private void deleteSentBatch(EventBatch batch) {
        if (EventManager.INSTANCE.deleteBatch(batch)) {
            Logger.verbose("PIOBatReqM cBSS Batch successfully deleted");
        } else {
            Logger.verbose("PIOBatReqM cBSS Unable to delete batch");
        }
    }

    private void deleteFailedBatch(EventBatch batch) {
        if (EventManager.INSTANCE.deleteBatch(batch)) {
            Logger.verbose("PIOBatReqM cBSF Batch successfully deleted: " + batch.getId());
        } else {
            Logger.verbose("PIOBatReqM cBSF Unable to delete batch: " + batch.getId());
        }
    }

    /**
     * Step 3. Send the batch to server.
     */
    private void sendBatch(EventBatch batch) {
        mCurrentBatch = batch;
        // The cast keeps only the low 32 bits of the millisecond clock.
        mCurrentBatch.setTimestamp((int) System.currentTimeMillis());
        if (mCurrentBatch != null) {
            List<PioEvent> events = mCurrentBatch.getEvents();
            // A batch may come without its events loaded; they are fetched from EventManager, and
            // setEvents also records the first and last event ids.
            if (events == null || events.isEmpty()) {
                mCurrentBatch.setEvents(EventManager.INSTANCE.getBatchEvents(mCurrentBatch));
            }

            if (mCurrentBatch.getEvents() == null || mCurrentBatch.getEvents().isEmpty()) {
                Logger.verbose("PIOBatReqM syB No events to fetch so deleting from local storage");
                deleteSentBatch(mCurrentBatch);
            }

            String requestName = getRequestName();
            Logger.debug("PIOBatReqM syB Request Url: " + requestName);
            // A null URL from the config ends this sync: the flags are cleared and the batch is
            // deleted without any request.
            if (requestName == null) {
                mSyncInProgress = false;
                mSyncScheduled = false;
                deleteSentBatch(mCurrentBatch);
            } else {
                // Payload is null when the batch has no event list or JSON building failed.
                String payload = buildPayload(mCurrentBatch);
                HashMap<String, String> map = new HashMap<>();
                // sendRequest in the base class reads the request from these string keys.
                map.put("httpRequestUrl", requestName);
                map.put("payload", payload);
                map.put("httpRequestContentType", "application/json");
                map.put("httpRequestHeaderAccept", "application/json");
                map.put("httpRequestType", "POST");

                sendRequest(map);
            }
        }
    }

    private String buildPayload(EventBatch batch) {
        Logger.verbose("PIOBatReqM gBSRP");
        String value;

        List<PioEvent> events = batch.getEvents();
        Logger.verbose("PIOBatReqM gBSRP events: " + events);
        if (events != null) {
            value = buildEventsJson(events);
        } else {
            value = null;
        }
        return value;

    }

    private String buildEventsJson(List<PioEvent> events) {
        try {
            JSONObject wrapper = new JSONObject();
            JSONObject globalObj = new JSONObject();
            // The send time and client id are shared by all events in the payload.
            globalObj.put("sent_at", Utils.getCurrentDate("yyyy-MM-dd'T'HH:mm:ss.SSSZZZZZ")); // current time
            globalObj.put("client_id", DeviceContextProvider.INSTANCE.getUUID());
            JSONArray eventsArray = new JSONArray();
            for (PioEvent event : events) {
                JSONObject eventObj = new JSONObject();
                // Each event maps its name to type and its id to id; getWebLink fills timestamp,
                // getDeepLink fills session_id, and a non-empty getUrl value is decoded and parsed
                // into attributes.
                eventObj.put("type", event.getName());
                eventObj.put("id", event.getId());
                // The registered user id is read at send time, so every event in the batch carries
                // the same value.
                eventObj.put("user_id", UserIdManager.INSTANCE.getRegisteredUserId());
                eventObj.put("timestamp", event.getWebLink());
                eventObj.put("session_id", event.getDeepLink());
                String extra = event.getUrl();
                Logger.verbose("PIOBatReqM cJFE extra: " + extra);

                if (!TextUtils.isEmpty(extra)) {
                    // Text that does not parse as a JSON object throws JSONException, which
                    // abandons the whole payload and returns null.
                    JSONObject extraObj = new JSONObject(Utils.decodeJsonString(extra));
                    eventObj.put("attributes", extraObj);

                }
                eventsArray.put(eventObj);
            }
            wrapper.put("global", globalObj);
            wrapper.put("events", eventsArray);
            Logger.verbose("PIOBatReqM cJFE " + wrapper.toString());
            return wrapper.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /* Event Listener methods */
    @Override
    public void onEvent(PioEvent event) {
        // New events only schedule a sync; the send itself happens in the posted task.
        Logger.verbose("PIOBatReqM oET " + event);
        scheduleSync();
    }
    /* Event callbacks end*/
    /* Http Response callback start */
    @Override
    public void onResponse(HttpResponse httpResponse) {
        // Both flags are cleared before the batch is handled, so the next scheduled or
        // connectivity-triggered sync can start.
        mSyncInProgress = false;
        mSyncScheduled = false;
        Logger.debug("PIOBatReqM oARR" + httpResponse.getBody());
        // A sent batch is deleted. A rejected batch is kept, so it is resent until it exceeds the
        // max try count.
        if (httpResponse.getStatusCode() == 202 || httpResponse.getStatusCode() == 200) {
            deleteSentBatch(mCurrentBatch);
        } else {
            // Only the raised try count is persisted; the next syncBatches picks the batch up
            // again until the limit in syncBatches drops it.
            mCurrentBatch.setTryCount(mCurrentBatch.getTryCount() + 1);
            EventManager.INSTANCE.updateBatch(mCurrentBatch);
            Logger.verbose("PIOBatReqM oARR Batch kept for retry: " + mCurrentBatch.getId());
        }
    }
    /* Http Response callback end */
    /* Connectivity Listener */
    @Override
    public void onConnectivityChanged(boolean isOnline) {
        // Going offline does nothing here; coming online starts a sync at once on the calling
        // thread.
        if (isOnline) {
            syncBatches();
        }
    }
    /* Connectivity Listener end*/
}
