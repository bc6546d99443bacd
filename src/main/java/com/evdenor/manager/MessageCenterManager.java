/*
 * Keeps a local SQLite inbox in step with a remote message center and serves it to the app.
 * App-open events from EventManager drive syncMessages, which drops expired rows, checks the
 * stored timing keys and asks MessageCenterRequestManager for messages. Results come back through
 * onResponseSuccess or onResponseFailure, which record the fetch time, the server's next request
 * time and the parsed rows. fetchMessages reads the table back for the current user, or for the
 * device when no user is registered, and hands Message2 objects to a FetchCallback. The persisted
 * keys "messageCenterEnabled", "modifiedSince" and "next_req_time" are the state these paths
 * share.
 */
package com.evdenor.manager;

import android.content.ContentValues;
import android.content.Context;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteException;
import android.text.TextUtils;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.evdenor.manager.exception.EvdeNorException;

/**
 * Created through getInstance; construction wires the object in as the request manager's
 * ResponseCallback and as an EventManager listener, so app-open events reach it from then on.
 */
public class MessageCenterManager implements EventManager.EventListener, ResponseCallback {

    private PersistenceManager persistenceManager;
    private MessageCenterRequestManager requestManager;
    private AtomicInteger requestCounter;
    private Context context;
    private MessageCenterListener listener;
    private static MessageCenterManager instance;

    private MessageCenterManager(Context context) {
        this.context = context;
        persistenceManager = new PersistenceManager(context);
        requestCounter = new AtomicInteger();
        requestCounter.set(0);
        requestManager = new MessageCenterRequestManager();
        requestManager.initialize(context);
        requestManager.setListener(this);
        EventManager.INSTANCE.registerEventListener(this);
    }

    /**
     * The Context passed on the first call is kept for the life of the instance; later calls
     * return the same object and ignore their argument.
     */
    public static MessageCenterManager getInstance(Context context) {
        if(instance == null) {
            instance = new MessageCenterManager(context);
        }
        return instance;
    }

    /**
     * Fetches all unexpired messages from the Inbox database table matching the given message center name
     * and the current user or device.
     *
     * @param messageCenterName The name of the message center list.
     * @param callback          Callback listener to notify the application about the status of fetch operation
     * @throws EvdeNorException if the callback is missing
     */
    void fetchMessages(final String messageCenterName, final FetchCallback callback) throws EvdeNorException {
        // A missing callback is rejected up front because results are only delivered through it.
        if (callback == null) {
            throw new EvdeNorException("Callback for Message Center is missing");
        }

        // With no stored flag yet, the first fetch switches the feature on, so later syncs are not
        // skipped by isMessageCenterEnabled.
        if (persistenceManager != null) {
            if (!persistenceManager.contains("messageCenterEnabled")) {
                setMessageCenterEnabled(true);
            }
        }

        // Both providers are initialised with this Context before the user id and device UUID used
        // to filter rows are read.
        UserIdManager.INSTANCE.init(context);
        DeviceContextProvider.INSTANCE.init(context);

        String userId = UserIdManager.INSTANCE.getRegisteredUserId();
        String deviceId = DeviceContextProvider.INSTANCE.getUUID();

        // Selects rows whose expiry_ts is null, empty or still later than the current time as
        // compared by SQLite's datetime().
        StringBuilder sb = new StringBuilder();
        sb.append("SELECT * FROM ");
        sb.append("InboxMessage");
        sb.append(" WHERE ");
        sb.append("((");
        sb.append("expiry_ts");
        sb.append(" IS NULL OR ");
        sb.append("expiry_ts");
        sb.append(" = '')");

        sb.append(" OR ");

        sb.append("datetime('now') < datetime(");
        sb.append("expiry_ts");
        sb.append(")) ");

        sb.append("AND ");

        // A registered user sees only rows stored with that user_id; otherwise rows must have no
        // user_id and match this device's UUID. sqlEscapeString wraps each value in single quotes
        // and doubles any embedded quote, e.g. ab'c becomes 'ab''c'.
        if (!TextUtils.isEmpty(userId)) {
            sb.append("user_id = " + DatabaseUtils.sqlEscapeString(userId) + " AND ");
        } else {
            sb.append("(user_id IS NULL OR user_id = '') AND ");
            sb.append("device_id = " + DatabaseUtils.sqlEscapeString(String.valueOf(deviceId)) + " AND ");
        }

        // A null or empty name falls back to the "Primary" list, and that resolved name is what
        // the callback receives on both paths.
        String name = TextUtils.isEmpty(messageCenterName) ? "Primary" : messageCenterName;
        sb.append("message_center_name = " + DatabaseUtils.sqlEscapeString(name));

        DatabaseHelper db = DatabaseHelper.getInstance(context);
        List<ContentValues> valuesList = db.query(sb.toString());
        // A null result from the query is reported as ERROR_INVALID_RESPONSE_STATUS; an empty list
        // still counts as a success with no messages.
        if (valuesList != null) {
            List<Message2> messages = buildMessages(valuesList);
            callback.onFetchSuccess(name, messages);
        } else {
            callback.onFetchError(name, ErrorType.ERROR_INVALID_RESPONSE_STATUS);
        }
    }

    /**
     * Does nothing while the feature is disabled; when enabled it always purges expired rows first
     * and only then goes to the network if isFetchDue allows it.
     */
    void syncMessages() {
        Logger.verbose("PIOMCM fM fetching messages ");

        if (!isMessageCenterEnabled()) {
            Logger.debug("PIOMCM fM Message Center feature is disabled");
            return;
        }

        // Remove expired messages from table
        deleteExpiredMessages();

        if (!isFetchDue()) {
            Logger.debug("PIOMCM fM Skipping fetch...");
            return;
        }
        // request messages from the server
        requestManager.requestMessages("ORCL_RI_ALL");
    }

    /**
     * A fetch is due once more than 24 hours have passed since modifiedSince, and then the stored
     * next_req_time is cleared so it cannot hold back later syncs. Otherwise a stored
     * next_req_time that Utils.compareDates ranks at or after now blocks the fetch. Example: last
     * fetch 30 hours ago gives 30 > 24, so fetch; last fetch 2 hours ago with next_req_time 3
     * hours ahead returns false; with no next_req_time it returns true.
     */
    private boolean isFetchDue() {
        Date lastRequestTS = getModifiedSince();
        Date currentDT = new Date();
        Logger.verbose("PIOMCM iTFF modifiedSince: " + lastRequestTS + " | currentDT: " + currentDT);
        Logger.verbose("PIOMCM iTFF nextRequestTS: " + getNextRequestTime() + " | currentDT: " + currentDT);
        long currentTimeDiff = Utils.getDateDiff(lastRequestTS, currentDT, TimeUnit.HOURS);
        if (currentTimeDiff > 24) {
            setNextRequestTime(null);
            return true;
        }
        Date nextRequestTS = getNextRequestTime();
        if (nextRequestTS != null && Utils.compareDates(nextRequestTS, currentDT) >= 0) {
            return false;
        }
        return true;
    }

    private void setModifiedSince(String tstamp) {
        persistenceManager.putString("modifiedSince", tstamp);
    }

    /**
     * Retrieve modified date from persistence
     *
     * @return Last Request Time
     */
    Date getModifiedSince() {
        // Timestamps are kept as text in the yyyy-MM-dd'T'HH:mm:ssZZZZZ pattern; an empty value or
        // one that fails to parse yields null instead of an exception.
        String lastRequestTimestamp = persistenceManager.getString("modifiedSince");
        Logger.verbose("PIOMCM gLRTS modifiedSince: " + lastRequestTimestamp);
        if (TextUtils.isEmpty(lastRequestTimestamp)) {
            return null;
        }
        try {
            return Utils.parseDate(lastRequestTimestamp, "yyyy-MM-dd'T'HH:mm:ssZZZZZ");
        } catch (ParseException e) {
            Logger.debug("PIOMCM gLRTS " + e.getMessage());
        }
        return null;
    }

    private void setNextRequestTime(String tstamp) {
        Logger.verbose("PIOMCM sNRTS nextRequestTS: " + tstamp);
        persistenceManager.putString("next_req_time", tstamp);
    }

    private Date getNextRequestTime() {
        String nextRequestTimestamp = persistenceManager.getString("next_req_time");
        Logger.verbose("PIOMCM gNRTS nextRequestTS: " + nextRequestTimestamp);
        if (TextUtils.isEmpty(nextRequestTimestamp)) {
            return null;
        }
        try {
            return Utils.parseDate(nextRequestTimestamp, "yyyy-MM-dd'T'HH:mm:ssZZZZZ");
        } catch (ParseException e) {
            Logger.debug("PIOMCM gNRTS " + e.getMessage());
        }
        return null;
    }

    /**
     * The inbox and form-link tables are wiped only when disabling and only if the flag was
     * persisted; enabling leaves stored data untouched.
     */
    void setMessageCenterEnabled(boolean enabled) {
        if (persistenceManager.putBoolean("messageCenterEnabled", enabled)) {
            if (!enabled) {
                clearMessageCenterData();
            }
        }
    }

    boolean isMessageCenterEnabled() {
        return persistenceManager.getBoolean("messageCenterEnabled");
    }

    /**
     * Resets the timing keys along with both tables, so stored data and the fetch schedule are
     * cleared together.
     */
    private void clearMessageCenterData() {
        resetRequestTimestamps();
        DatabaseHelper.getInstance(context).clearTable("InboxMessage");
        DatabaseHelper.getInstance(context).clearTable("FormLink");
    }

    void resetRequestTimestamps() {
        setNextRequestTime(null);
        setModifiedSince(null);
    }

    /** Another user's messages are due: the next sync fetches the whole inbox again. */
    void onUserIdChanged() {
        resetRequestTimestamps();
    }

    /**
     * Purges by expiry_datetime, the local retention deadline written at insert time (15 days for
     * messages, 30 for form links), not by the server's expiry_ts.
     */
    private void deleteExpiredMessages() {
        DatabaseHelper.getInstance(context)
                .execute("InboxMessage", "DELETE FROM InboxMessage WHERE datetime('now') > datetime(expiry_datetime)");
        DatabaseHelper.getInstance(context)
                .execute("FormLink", "DELETE FROM FormLink WHERE datetime('now') > datetime(expiry_datetime)");
    }

    private List<Message2> buildMessages(List<ContentValues> valuesList) {
        List<Message2> inboxMessages = new ArrayList<Message2>();
        for (ContentValues values : valuesList) {
            Message2 inboxMessage = new Message2();
            inboxMessage.setId(values.getAsString("id"));
            inboxMessage.setDeeplinkUrl(values.getAsString("deeplink_url"));
            inboxMessage.setIconUrl(values.getAsString("icon_url"));
            inboxMessage.setMessage(values.getAsString("message"));

            inboxMessage.setSubject(values.getAsString("subject"));
            inboxMessage.setMessageCenterName(values.getAsString("message_center_name"));
            inboxMessage.setRichMessageUrl(values.getAsString("richmessage_url"));

            // Both timestamps share one try block: if expiry_ts fails to parse, sent_ts is not
            // attempted for that row, but the message is still added with the fields already set.
            try {
                String expiry = values.getAsString("expiry_ts");
                if (!(TextUtils.isEmpty(expiry))) {
                    Date expiryTimestamp = Utils.parseDate(expiry, "yyyy-MM-dd'T'HH:mm:ssZZZZZ");
                    inboxMessage.setExpiryTimestamp(expiryTimestamp);
                }
                String sentTS = values.getAsString("sent_ts");
                if (!(TextUtils.isEmpty(sentTS))) {
                    Date sentTimestamp = Utils.parseDate(sentTS, "yyyy-MM-dd'T'HH:mm:ssZZZZZ");
                    inboxMessage.setSentTimestamp(sentTimestamp);
                }

            } catch (ParseException e) {
                e.printStackTrace();
            }
            inboxMessages.add(inboxMessage);
        }
        return inboxMessages;
    }

    @Override
    public void onResponseSuccess(HttpResponse response) {
        Logger.verbose("PIOMCM oS response: " + response);
        try {
            // Parsing here only checks that the body is a JSON object. modifiedSince is stamped
            // before storing, and the same string is passed on so every row of this batch gets the
            // same fetch_datetime and retention deadlines.
            new JSONObject(response.getBody());
            Logger.verbose("PIOMCM oS Message Inbox messages received successfully");
            String fetchTimestamp = Utils.getCurrentDate("yyyy-MM-dd'T'HH:mm:ssZZZZZ");
            setModifiedSince(fetchTimestamp);
            parseAndStoreMessages(response.getBody(), fetchTimestamp);
        } catch (JSONException ex) {
            // A body that is not a JSON object skips storage and the timestamps and is handed to
            // the listener as a success with its raw text.
            notifyListener(true, response.getBody(), null);
        }
    }

    @Override
    public void onResponseFailure(HttpResponse response) {
        Logger.error("PIOMCM oF Error while getting messages");
        String status = parseStatus(response.getBody());
        Logger.error("PIOMCM oF Reason: " + status);
        // The status text travels on the shared enum constant, so the description a listener reads
        // is whatever the latest failure set.
        ErrorType.ERROR_INVALID_RESPONSE_STATUS.setErrorDescription(status);
        notifyListener(false, null, ErrorType.ERROR_INVALID_RESPONSE_STATUS);
    }

    private void parseAndStoreMessages(String body, String fetchTS) {
        Logger.verbose("PIOMCM sM Parse json");
        if (!TextUtils.isEmpty(body)) {
            logLongString(body);
            // Any JSON or SQLite error ends the whole batch: rows already inserted stay, and later
            // elements are skipped.
            try {
                JSONObject json = new JSONObject(body);
                String nextRequestTS = Utils.getJsonString(json, "next_req_time");

                if (!TextUtils.isEmpty(nextRequestTS)) {
                    // A trailing UTC marker is rewritten as an explicit offset so the ZZZZZ
                    // pattern used by the getters can read it, e.g. T10:00:00Z becomes
                    // T10:00:00+00:00.
                    nextRequestTS = nextRequestTS.replaceAll("Z$", "+00:00");
                }
                setNextRequestTime(nextRequestTS);
                JSONArray messagesArray = json.optJSONArray("messages");
                // A missing messages array stores nothing but keeps the new timestamps. Each
                // element becomes one InboxMessage row and one FormLink row tied by the message
                // id.
                if (messagesArray != null) {
                    for (int i = 0; i < messagesArray.length(); i++) {
                        JSONObject node = messagesArray.optJSONObject(i);
                        String imageURL = Utils.getJsonString(node, "icon_url");
                        String contenturl = Utils.getJsonString(node, "richmessage_url");
                        String subject = Utils.getJsonString(node, "subject");
                        String link = Utils.getJsonString(node, "deeplink_url");
                        String html = Utils.getJsonString(node, "richmessage_html");
                        String messageId = Utils.getJsonString(node, "id");
                        String message = Utils.getJsonString(node, "message");
                        String messageCenterName = Utils.getJsonString(node, "message_center_name");
                        String deviceId = Utils.getJsonString(node, "device_id");
                        String userId = Utils.getJsonString(node, "user_id");
                        String formUrl = Utils.getJsonString(node, "form_link");
                        String sentTimestamp = Utils.getJsonString(node, "sent_ts");

                        if(!TextUtils.isEmpty(sentTimestamp)) {
                            sentTimestamp = sentTimestamp.replaceAll("Z$", "+00:00");
                        }

                        String expiryTimestamp = Utils.getJsonString(node, "expiry_ts");
                        if(!TextUtils.isEmpty(expiryTimestamp)) {
                            expiryTimestamp = expiryTimestamp.replaceAll("Z$", "+00:00");
                        }

                        ContentValues messageValues = new ContentValues();
                        messageValues.put("icon_url", imageURL);
                        messageValues.put("richmessage_url", contenturl);
                        messageValues.put("subject", subject);
                        messageValues.put("expiry_ts", expiryTimestamp);
                        messageValues.put("deeplink_url", link);
                        messageValues.put("richmessage_html", html);
                        messageValues.put("id", messageId);
                        messageValues.put("sent_ts", sentTimestamp);
                        messageValues.put("message", message);
                        messageValues.put("message_center_name", messageCenterName);
                        messageValues.put("device_id", deviceId);
                        messageValues.put("user_id", userId);
                        // expiry_datetime is a local retention deadline 15 days after this fetch,
                        // separate from the server's expiry_ts; deleteExpiredMessages removes the
                        // row once it passes.
                        messageValues.put("expiry_datetime", computeExpiry(fetchTS, 15));
                        messageValues.put("fetch_datetime", fetchTS);
                        DatabaseHelper.getInstance(context).insert("InboxMessage", messageValues);

                        ContentValues formLinkValues = new ContentValues();
                        formLinkValues.put("messageID", messageId);
                        formLinkValues.put("form_link", formUrl);
                        // Form links are kept for 30 days from the fetch, twice as long as their
                        // message rows.
                        formLinkValues.put("expiry_datetime", computeExpiry(fetchTS, 30));
                        DatabaseHelper.getInstance(context).insert("FormLink", formLinkValues);
                    }
                }
            } catch (JSONException | SQLiteException e) {
                Logger.debug("PIOMCM sM " + e.getMessage());
            }
        }
    }

    /**
     * Adds whole calendar days to the parsed fetch time and formats it back with the same pattern;
     * Calendar.DATE rolls over months and years, so a fetch at 12:00 plus 15 gives 12:00 fifteen
     * days later. If parsing fails the Calendar keeps the current time, so the deadline counts
     * from now.
     */
    private String computeExpiry(final String fetchTS, int days) {
        Calendar c = Calendar.getInstance();
        try {
            c.setTime(Utils.parseDate(fetchTS, "yyyy-MM-dd'T'HH:mm:ssZZZZZ"));
        } catch (ParseException ex) {
            ex.printStackTrace();
        }
        c.add(Calendar.DATE, days);
        return Utils.formatDate(c.getTime(), "yyyy-MM-dd'T'HH:mm:ssZZZZZ");
    }

    /**
     * Returns the top-level "status" string of a failure body, or null when the body is empty or
     * not valid JSON.
     */
    private String parseStatus(String json) {
        String response = null;
        if (!TextUtils.isEmpty(json)) {
            logLongString(json);
            try {
                JSONObject rootJson = new JSONObject(json);
                response = Utils.getJsonString(rootJson, "status");
            } catch (Exception e) {
                return response;
            }
        }
        return response;
    }

    /**
     * The listener receives null as the message center name on both paths, and nothing happens
     * while no listener is set.
     */
    private void notifyListener(boolean success, String body, ErrorType errorType) {

        if (listener != null) {
            if (success) {
                listener.onSuccess(null, body);
                return;
            }
            listener.onFailure(null, errorType);
        }
    }

    /**
     * Logs in 1000-character slices so long bodies stay readable in the log; a 2500-character body
     * logs slices 0-999, 1000-1999 and 2000-2499.
     */
    private void logLongString(String longString) {
        if (!TextUtils.isEmpty(longString)) {
            final int max = 1000;
            for (int i = 0; i < longString.length(); i += max) {
                Logger.verbose(longString.substring(i, Math.min(longString.length(), i + max)));
            }
        }
    }

    @Override
    public void onEvent(PioEvent event) {
        Logger.verbose("PIOMCM oET " + event);
        // Events arriving before EvdeNorConfig is configured are dropped; after that, only the
        // three app-open event names trigger a sync.
        if (!EvdeNorConfig.INSTANCE.isConfigured()) {
            return;
        }
        // sync messages on app open events
        if (event != null) {
            switch (event.getName()) {
                case "$ExplicitAppOpen":
                case "$PushAppOpen":
                case "$DeepLinkAppOpen":
                    syncMessages();
                    break;
                default:
                    break;
            }
        }
    }

}
