package com.evdenor.manager;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteException;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Event Manager Singleton class.
 * Contains logic to track mobile events.
 */
enum EventManager {
    /**
     * The Instance.
     */
    INSTANCE;

    /**
     * Enum singleton. init must run before any database or batch method, since the context, batch
     * manager and persistence manager stay null until then.
     */
    private BatchRequestManager mBatchRequestManager;
    private Context mContext;
    private PersistenceManager mPersistenceManager;
    private List<EventListener> mEventListeners;
    private List<ContextProvider> mContextProviders;
    private Map<String, String> mEventContexts;

    EventManager() {
        Logger.verbose("PIOEM");

        mContextProviders = Collections.synchronizedList(new ArrayList<ContextProvider>());
        mEventContexts = new HashMap<String, String>();
        mEventListeners = new ArrayList<EventListener>();
    }

    /**
     * Initialize EventManager
     *
     * @param context the application context
     */
    public void init(Context context) {
        Logger.verbose("PIOEM init");

        mContext = context;

        // get the request manager
        mBatchRequestManager = BatchRequestManager.getInstance();
        mBatchRequestManager.initialize(mContext);
        mPersistenceManager = new PersistenceManager(context);

        registerContextProviders(context);
    }

    /**
     * Register event listener
     *
     * @param eventListener callback Event Listener
     */
    void registerEventListener(EventListener eventListener) {
        Logger.verbose("PIOEM rEL");

        if (mEventListeners != null) {
            // Duplicates, judged by equals, are ignored, so a listener registered twice is
            // notified once.
            if (!mEventListeners.contains(eventListener)) {
                Logger.debug("PIOEM rEL " + eventListener.getClass().getSimpleName());
                mEventListeners.add(eventListener);
            }
        }
    }

    /**
     * Initialize Event Context Providers
     *
     * @param ctx the application context
     */
    void registerContextProviders(Context ctx) {
        if (ctx == null) {
            Logger.warning("PIOEM rCP Context missing.. call init");
            return;
        }

        // Init provider and add to context providers list
        LocationProvider.INSTANCE.init(ctx);
        mContextProviders.add(LocationProvider.INSTANCE);
    }

    /**
     * Method to process event context data
     */
    void populateEventData() {
        Logger.verbose("PIOEM pED");


        // Contexts are rebuilt from scratch on each call. When two providers return the same key,
        // the later provider's value wins, and a provider returning null adds nothing.
        if (mEventContexts != null) {
            mEventContexts.clear();
        }

        Logger.verbose("PIOEM pED dumping event data..");
        // iterate and populate event context data
        for (ContextProvider c : mContextProviders) {
            Map<String, String> contexts = c.provideContext(ContextEvent.EVENT);
            if (contexts != null) {
                for (Map.Entry<String, String> context : contexts.entrySet()) {
                    mEventContexts.put(context.getKey(), context.getValue());
                    Logger.verbose("PIOEM pED [" + context.getKey() + ", " + context.getValue() + " ]");
                }
            }
        }
    }


    /**
     * Persist event in database.
     * See {@link DatabaseHelper}
     *
     * @param event {@link PioEvent}
     * @return is event successfully tracked
     */
    private boolean storeEvent(PioEvent event) {
        // Refresh the contexts first so the stored extra reflects provider state at tracking time.
        populateEventData();

        // The extra column takes an explicit URL first, then the serialized context map. The final
        // branch stores null, since getUrl() was already null there.
        String json;
        // check explicit url specified else populate from context map
        if (event.getUrl() != null) {
            json = event.getUrl();
        } else if (mEventContexts != null && !mEventContexts.isEmpty()) {
            json = Utils.mapToString(mEventContexts, false);
        } else {
            json = event.getUrl();
        }

        Logger.verbose("PIOEM sE extras: " + json);

        // data holder for the query values
        ContentValues values = new ContentValues();
        // This mapping must stay mirrored in contentValuesToEvents: sessionID holds the deep link
        // and timestamp holds the web link.
        values.put("eventID", event.getId());
        values.put("eventName", event.getName());
        values.put("sessionID", event.getDeepLink());
        values.put("timestamp", event.getWebLink());
        values.put("extra", json);

        boolean result = false;
        // A database error is logged and reported as false rather than thrown.
        try {

            DatabaseHelper databaseHelper = DatabaseHelper.getInstance(mContext);
            result = databaseHelper.save("events", values);
        } catch (SQLiteException e) {
            Logger.debug("PIOEM sE error: " + e.getMessage());
        }

        Logger.verbose("PIOEM sE result: " + result);
        return result;
    }

    /**
     * Track event
     * <p/>Saves the event to database and notifies any listeners registered
     *
     * @param event {@link PioEvent}
     * @return success
     */
    boolean trackEvent(PioEvent event) {
        Logger.debug("PIOEM tE " + event.getName());

        // Store event in database
        boolean result = storeEvent(event);

        // Inform any listeners
        if (result && mEventListeners != null) {

            // Listeners run synchronously on the caller's thread, and only after the event was
            // saved.
            Logger.verbose("PIOEM tE CallbackList not null");
            for (EventListener listener : mEventListeners) {
                Logger.verbose("PIOEM tE Callback: " + listener.getClass().getSimpleName());
                listener.onEvent(event);
            }
        }

        return result;
    }

    /**
     * Flush events and track them
     *
     * @return success
     */
    public boolean flushEvents() {
        // trigger request manager and start syncing
        mBatchRequestManager.syncBatches();
        // Always true; the outcome of syncing is not reported here.
        return true;
    }

    /**
     * This method checks if an Event Batch Entry is present in the database and thus available for syncing
     *
     * @return Returns True if pending Event Batches are available for sync
     */
    public boolean isBatchAvailableForSync() {
        // Database errors read as false, so callers see nothing to sync.
        boolean result = false;

        try {
            // check for batch availability
            DatabaseHelper databaseHelper = DatabaseHelper.getInstance(mContext);
            result = databaseHelper.hasRows("batches");
        } catch (SQLiteException e) {
            Logger.debug("PIOEM iBAFS error: " + e.getMessage());
        }

        return result;
    }

    /**
     * This method checks if an Event Entry is present in the database and thus available for syncing
     *
     * @return availability
     */
    public boolean isEventAvailableForSync() {
        // Same rule as for batches: errors read as false.
        boolean result = false;

        try {

            // check for events availability
            DatabaseHelper databaseHelper = DatabaseHelper.getInstance(mContext);
            result = databaseHelper.hasRows("events");
        } catch (SQLiteException e) {
            Logger.debug("PIOEM iEAFS error: " + e.getMessage());
        }

        return result;
    }

    /**
     * Get current batch.
     * <p/>This method queries the Batches table and returns the first pending batch.
     * <p/>If no batches are found, then one is created from entries in the Events table
     *
     * @return {@link EventBatch}
     */
    public EventBatch getCurrentBatch() {
        // A pending batch always takes priority. A new batch is built from events only when the
        // batches table is empty or unreadable, and the result is null when there are no events
        // either.
        List<ContentValues> mRawData = null;
        EventBatch eventBatch = new EventBatch();

        try {

            DatabaseHelper databaseHelper = DatabaseHelper.getInstance(mContext);

            // Lets fetch from batches table first
            mRawData = databaseHelper.query("batches", 1);
        } catch (SQLiteException | IllegalStateException e) {
            Logger.debug("PIOEM gCB error: " + e.getMessage());
        }

        // If nothing found in Batches, create a new one.
        if (mRawData == null || mRawData.isEmpty()) {

            // no batches found.. create one from events
            eventBatch = createBatch();
        } else {

            // batch found
            ContentValues data = mRawData.get(0);

            // process batch data to convert to EventBatch
            eventBatch.setId(data.getAsInteger("batchID"));
            // The stored start and end IDs bound the range query that reloads this batch's events.
            String startID = data.getAsString("startEventID");
            eventBatch.setFirstEventId(startID);
            String endID = data.getAsString("endEventID");
            eventBatch.setLastEventId(endID);
            eventBatch.setTryCount(data.getAsInteger("retryCount"));
            eventBatch.setTimestamp(data.getAsInteger("sendTimestamp"));

            List<ContentValues> mRawBatchData = null;
            try {
                // This batch may contain events in Events Table
                DatabaseHelper databaseHelper = DatabaseHelper.getInstance(mContext);
                mRawBatchData = databaseHelper.queryRange("events", "eventID", new String[]{startID, endID});
            } catch (SQLiteException e) {
                Logger.debug("PIOEM gCB error: " + e.getMessage());
            }

            eventBatch.setEvents(contentValuesToEvents(mRawBatchData));

            // The loaded batch is saved again once its events are attached. A batch from
            // createBatch is not saved here, so callers must store it.
            storeBatch(eventBatch);
        }

        return eventBatch;
    }

    /**
     * This method is used to fetch and create a new Event Batch.
     *
     * @return Returns the Event Batch generated from pending events in the Events table, or null if there are none
     */
    private EventBatch createBatch() {
        List<ContentValues> mRawData = null;
        EventBatch eventBatch = null;

        // At most the configured number of events go into one batch.
        int limit = EvdeNorConfig.INSTANCE.numberOfeventsPerBatch();

        try {
            // check for events availability
            DatabaseHelper databaseHelper = DatabaseHelper.getInstance(mContext);
            mRawData = databaseHelper.query("events", limit);
        } catch (SQLiteException e) {
            Logger.debug("PIOEM cB error: " + e.getMessage());
        }

        // The batch ID counter advances only when there are events, so an empty events table
        // consumes no ID.
        if (mRawData != null && !mRawData.isEmpty()) {

            // getting the refreshed batch id
            int batchID = generateBatchID();

            eventBatch = new EventBatch();

            // set batch id
            eventBatch.setId(batchID);

            // set the fetched events to batch object
            eventBatch.setEvents(contentValuesToEvents(mRawData));
        }

        return eventBatch;
    }

    /**
     * Store the Batch row
     *
     * @param eventBatch Object containing the event batch contents
     * @return Returns true/false based on the success/failure in storing the batch
     */
    public boolean storeBatch(EventBatch eventBatch) {
        boolean result = false;

        // A null batch is a no-op returning false.
        if (eventBatch != null) {

            ContentValues mContent = batchToContentValues(eventBatch);

            try {

                DatabaseHelper databaseHelper = DatabaseHelper.getInstance(mContext);

                // write the batch to the Batches table
                result = databaseHelper.save("batches", mContent);
            } catch (SQLiteException e) {
                Logger.debug("PIOEM sB error: " + e.getMessage());
            }
        }

        return result;
    }

    /**
     * Delete the given batch and its events from the database
     *
     * @param eventBatch definition
     * @return Returns True/False based on whether the batch is deleted successfully or not.
     */
    public boolean deleteBatch(EventBatch eventBatch) {

        boolean result = false;

        if (eventBatch != null) {

            List<PioEvent> events = eventBatch.getEvents();

            // Fall back to the events-table range when the batch holds no events in memory.
            if (events == null || events.isEmpty()) {
                events = getBatchEvents(eventBatch);
            }

            // deleteEvents returns false for a null or empty list, so it must stay first in the
            // condition to keep isEmpty off a null list. The batch row is removed only after its
            // events are.
            Logger.verbose("PIOEM dB events: " + events);

            // delete the batch only after its events are deleted
            if (deleteEvents(events) && !events.isEmpty()) {

                try {
                    // delete the batch entry
                    DatabaseHelper databaseHelper = DatabaseHelper.getInstance(mContext);
                    result = databaseHelper.delete("batches", "batchID", eventBatch.getId());
                } catch (SQLiteException e) {
                    Logger.debug("PIOEM dB error: " + e.getMessage());
                }

                if (!result) {
                    Logger.verbose("PIOEM dB Unable to delete batch");
                }
            }
        }

        return result;
    }

    /**
     * Delete events
     *
     * @param events list of {@link PioEvent}
     * @return success
     */
    private boolean deleteEvents(List<PioEvent> events) {
        boolean result = false;

        // A null or empty list deletes nothing and returns false.
        if (events != null && !events.isEmpty()) {

            try {
                DatabaseHelper databaseHelper = DatabaseHelper.getInstance(mContext);
                result = databaseHelper.deleteIn("events", "eventID", eventIDListToArray(events));
            } catch (SQLiteException e) {
                Logger.debug("PIOEM dE error: " + e.getMessage());
            }
        }

        return result;
    }

    /**
     * Update Batch
     *
     * @param eventBatch {@link EventBatch}
     * @return success
     */
    public boolean updateBatch(EventBatch eventBatch) {
        boolean result = false;
        if (eventBatch != null) {
            try {
                DatabaseHelper databaseHelper = DatabaseHelper.getInstance(mContext);
                result = databaseHelper.save("batches", batchToContentValues(eventBatch));
            } catch (SQLiteException e) {
                Logger.debug("PIOEM uB error: " + e.getMessage());
            }
        }

        return result;
    }

    /**
     * Event id list to array.
     *
     * @param events list of {@link PioEvent}
     * @return array of event ids
     */
    private String[] eventIDListToArray(List<PioEvent> events) {
        String[] eventsIDArray = null;

        // Null in gives null out; IDs keep list order.
        if (events != null) {
            eventsIDArray = new String[events.size()];
            int i = 0;
            for (PioEvent event : events) {
                eventsIDArray[i++] = event.getId();
            }
        }

        return eventsIDArray;
    }

    /**
     * Get batch events.
     *
     * @param eventBatch {@link EventBatch}
     * @return list of {@link PioEvent}
     */
    List<PioEvent> getBatchEvents(EventBatch eventBatch) {

        List<ContentValues> mEventData = null;
        List<PioEvent> mBatchEvents = null;

        // Returns null for a null batch or when the range query fails.
        if (eventBatch != null) {
            try {
                DatabaseHelper databaseHelper = DatabaseHelper.getInstance(mContext);
                mEventData = databaseHelper.queryRange("events", "eventID", new String[]{eventBatch.getFirstEventId(), eventBatch.getLastEventId()});
            } catch (SQLiteException e) {
                Logger.debug("PIOEM gBE error: " + e.getMessage());
            }

            if (mEventData != null) {
                mBatchEvents = contentValuesToEvents(mEventData);
            }
        }

        return mBatchEvents;
    }

    /**
     * Generates the next batch ID and stores it as the current one
     *
     * @return Returns the batch ID for the new batch
     */
    int generateBatchID() {
        // IDs start at 101 when nothing positive is stored, then count up: a stored 150 gives 151.
        // The new value is persisted before returning so the next call continues from it.
        int result = 0;

        // last batch id stored
        int lastBatchID = mPersistenceManager.getInt("PIOBatchIDStorageKey");

        // get last batch id
        if (lastBatchID > 0) {
            lastBatchID++;
            result = lastBatchID;
        } else {
            result = 101;
        }

        storeCurrentBatchID(result);

        return result;
    }

    /**
     * Generates the next event ID and stores it as the current one
     *
     * @return Returns the event ID to be assigned to the current event
     */
    String generateEventID() {
        String result;

        // last event id stored
        String lastEventID = mPersistenceManager.getString("PIOEventIDStorageKey");
        // Event IDs start at 10001 and are stored as strings: a stored "10050" gives "10051". A
        // blank or non-positive stored value restarts at 10001, and a non-numeric one makes
        // parseInt throw NumberFormatException.
        int eventID = 10001;

        // get last event id
        if (!TextUtils.isEmpty(lastEventID)) {
            int lastID = Integer.parseInt(lastEventID);
            if (lastID > 0) {
                eventID = lastID + 1;
            }
        }

        // Int to Str
        result = String.valueOf(eventID);
        storeCurrentEventID(result);

        return result;
    }

    private void storeCurrentEventID(String id) {
        mPersistenceManager.putString("PIOEventIDStorageKey", id);
    }

    private void storeCurrentBatchID(int id) {
        mPersistenceManager.putInt("PIOBatchIDStorageKey", id);
    }

    /**
     * Convert the raw database data to Event Model Object. Refer to {@link PioEvent}
     *
     * @param mRawData Contents read from database
     * @return Returns the list of events from the content values passed
     */
    private List<PioEvent> contentValuesToEvents(List<ContentValues> mRawData) {
        List<PioEvent> result = null;

        // Null raw data yields null, while an empty list yields an empty list.
        if (mRawData != null) {
            result = new ArrayList<PioEvent>();
            for (ContentValues data : mRawData) {
                PioEvent event = new PioEvent();

                // Reads back the columns written in storeEvent, so the two mappings must change
                // together.
                event.setId(data.getAsString("eventID"));
                event.setName(data.getAsString("eventName"));
                event.setUrl(data.getAsString("extra"));
                event.setDeepLink(data.getAsString("sessionID"));
                event.setWebLink(data.getAsString("timestamp"));

                // add event to list
                result.add(event);
            }
        }

        return result;
    }

    /**
     * Batch to content values.
     *
     * @param mBatch {@link EventBatch}
     * @return {@link ContentValues}
     */
    private ContentValues batchToContentValues(EventBatch mBatch) {
        // Column names must match those read in getCurrentBatch.
        if (mBatch == null) {
            return null;
        }

        ContentValues result = new ContentValues();

        result.put("batchID", mBatch.getId());
        result.put("startEventID", mBatch.getFirstEventId());
        result.put("endEventID", mBatch.getLastEventId());
        result.put("retryCount", mBatch.getTryCount());
        result.put("sendTimestamp", mBatch.getTimestamp());

        return result;
    }

    /**
     * Event manager callback
     */
    interface EventListener {

        /**
         * On event.
         *
         * @param event {@link PioEvent}
         */
        void onEvent(PioEvent event);
    }
}
