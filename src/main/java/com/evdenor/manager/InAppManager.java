package com.evdenor.manager;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.evdenor.manager.iam.InAppEvent;

import java.net.URLEncoder;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class is used to implement the following IAM functionalities:
 * a) Make a request to fetch in-app messages.
 * b) Store the event actions of the fetched messages until their form link content is received.
 * c) Request the form link content for each event action.
 * d) Build an in-app event from the stored event action and the form link content, and store it.
 */
class InAppManager implements EventManager.EventListener, ResultCallback, ResponseCallback {

    private InAppFetchRequest fetchRequest;
    private FormLinkManager formLinkRequest;
    private Context context;
    private AtomicInteger retryCount;
    private Handler handler;
    private PersistenceManager prefStore;
    private AtomicInteger requestCount;

    private static InAppManager instance;

    /**
     * Registers itself as listener of the fetch request, the form link manager and the event
     * manager, so this one object receives fetch results, form link results and app events.
     */
    private InAppManager(Context context) {
        this.context = context;
        prefStore = new PersistenceManager(context);
        retryCount = new AtomicInteger();
        retryCount.set(0);
        requestCount = new AtomicInteger();
        requestCount.set(0);
        // Delayed retries are posted through this handler, so they run on the main thread
        // whichever thread scheduled them.
        this.handler = new Handler(Looper.getMainLooper());
        fetchRequest = new InAppFetchRequest();
        fetchRequest.initialize(context);
        fetchRequest.setListener(this);
        formLinkRequest = new FormLinkManager();
        formLinkRequest.initialize(context);
        formLinkRequest.setListener(this);
        EventManager eventManager = EventManager.INSTANCE;
        eventManager.registerEventListener(this);
    }

    /**
     * Returns the one shared instance. The context passed on later calls is ignored once the
     * instance exists.
     */
    public static InAppManager getInstance(Context ctx) {
        if (instance == null) {
            instance = new InAppManager(ctx);
        }
        return instance;
    }

    // --------------------------------------
    // region Time to Fetch
    // --------------------------------------

    /**
     * Method to get the next fetch request timestamp.
     *
     * @return date time of the next request, or null if it is not set or cannot be parsed.
     */
    private Date getNextRequestTime() {
        Date date = null;
        String nextRequestTime = prefStore.getString("iam_next_req_time");
        Logger.verbose("PIOIAM gNRTS nextRequestTime: " + nextRequestTime);

        // A missing or empty value gives null, which isTimeToFetch treats as no wait.
        if (!TextUtils.isEmpty(nextRequestTime)) {
            try {
                // Same pattern as the one used when storing the value. parseMessages rewrites a
                // trailing "Z" to "+00:00" first so the string matches this offset format.
                date = Utils.parseDate(nextRequestTime, "yyyy-MM-dd'T'HH:mm:ssZZZZZ");
            } catch (ParseException e) {
                Logger.debug("PIOIAM gNRTS " + e.getMessage());
            }
        }
        return date;
    }

    /**
     * Method to set the next fetch request (req_ts) timestamp.
     *
     * @param nextRequestTime str - next poll timestamp string
     */
    private void setNextRequestTime(String nextRequestTime) {
        prefStore.putString("iam_next_req_time", nextRequestTime);

    }

    /**
     * Method to get the time since when the messages are modified.
     *
     * @return modifiedSince data time object
     */
    Date getModifiedSince() {
        Date date = null;
        String modifiedSince = prefStore.getString("iam_modifiedSince");
        Logger.verbose("PIOIAMM gMS modifiedSince: " + modifiedSince);
        if (!TextUtils.isEmpty(modifiedSince)) {
            try {
                // The value was written with this same pattern in onResponseSuccess, so stored
                // strings parse back.
                date = Utils.parseDate(modifiedSince, "yyyy-MM-dd'T'HH:mm:ssZZZZZ");
            } catch (ParseException e) {
                Logger.debug("PIOIAMM gMS " + e.getMessage());
            }
        }
        return date;
    }

    /**
     * Method to set modifiedSince timestamp.
     *
     * @param modifiedSince time since modified
     */
    private void setModifiedSince(String modifiedSince) {
        prefStore.putString("iam_modifiedSince", modifiedSince);
    }

    /**
     * Method to check if In App Messaging fetch is enabled or disabled.
     *
     * @return boolean in-app fetch, true - enabled and false - disabled
     */
    private boolean isInAppFetchEnabled() {
        // get the In App fetch Setting
        return prefStore.getBoolean("inAppFetchEnabled", true);
    }

    /**
     * Method to check if there is a requirement to fetch new messages or not based on 24 hours timestamp and next request timestamp.
     *
     * @return boolean true or false
     */
    private boolean isTimeToFetch() {
        // With no stored next request time, the default is to fetch.
        boolean timeToFetch = true;
        Date modifiedSince = getModifiedSince();
        Date currentDT = new Date();

        Logger.verbose("PIOIAMM iTFF modifiedSince: " + modifiedSince + " | currentDT: " + currentDT);
        Logger.verbose("PIOIAMM iTFF nextRequestTS: " + getNextRequestTime() + " | currentDT: " + currentDT);

        // Example: a last fetch 30 hours ago gives 30 > 24, so the server's next request hint is
        // dropped and a fetch happens. Exactly 24 hours does not count as older.
        long diffHrs = Utils.getTimeDifference(modifiedSince, currentDT, TimeUnit.HOURS);
        if (diffHrs > 24) {
            setNextRequestTime(null);// set next timestamp as null if modifiedstamp is older than 24 hours
            return true;
        } else {
            Date nextRequestTS = getNextRequestTime();
            // A fetch is skipped only while a hint exists and compareDates does not put it before
            // the current time.
            if (null != nextRequestTS && Utils.compareDates(nextRequestTS, currentDT) >= 0) {
                timeToFetch = false;
            }
        }
        return timeToFetch;
    }

    /**
     * Method to delete all the messages whose have expired.
     */
    private void purgeExpiredMessages() {
        Logger.info("PIOIAMM pEIAM Purging any expired messages ::");
        // remove the in-app messages that have expired
        InAppEventHandler inAppHandler = InAppEventHandler.getInstance(context);
        inAppHandler.removeExpiredEvents();

    }

    // --------------------------------------
    // region Request/Response
    // --------------------------------------

    /**
     * This method purges expired messages and calls fetchRequest.fetch()
     * to make a request to fetch in-app messages.
     */
    void fetchMessages() {
        // Expired messages are purged on every enabled call, even when the fetch itself is then
        // skipped.
        if (isInAppFetchEnabled()) {
            purgeExpiredMessages();
            if (isTimeToFetch()) {
                Logger.verbose("PIOIAMM fIAM fetching messages ");
                // InAppFetchRequest ignores this call while an earlier request is still in
                // progress.
                fetchRequest.fetch();
            } else {
                Logger.debug("PIOIAMM fIAM Skipping fetch...");
            }
        } else {
            Logger.info("PIOIAMM fIAM In App Msgs fetch is disabled");
        }

    }

    /**
     * Implementation of ResponseCallback method. It gets called when there is a successful response
     * for a fetch request.
     *
     * @param result this HttpResponse object has IAM response json as its body.
     */
    @Override
    public void onResponseSuccess(HttpResponse result) {
        if (result != null) {
            Logger.debug("PIOIAMM oS JsonResponse for IAM Fetch :: " + result.getBody());
            retryCount.set(0);
            JSONObject jsonObject;
            try {
                // The parsed object is not used. Parsing here checks that the body is a JSON
                // object: if not, modifiedSince is not advanced and nothing is processed.
                jsonObject = new JSONObject(result.getBody());
                // store the last fetch timestamp
                String modifiedSince = Utils.getCurrentDateString("yyyy-MM-dd'T'HH:mm:ssZZZZZ");
                // set the modifiedSince date after fetch
                setModifiedSince(modifiedSince);
                // process the messages
                processMessages(result.getBody());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Implementation of ResponseCallback method. It gets called when there is a failure response
     * for a fetch request. On status 429 this method schedules a retry, as long as the retry count is at most 5.
     *
     * @param result HttpResponse object that has an error response or exception.
     */
    @Override
    public void onResponseFailure(HttpResponse result) {
        Logger.error("PIOIAMM oF Error while getting messages");
        Logger.error("PIOIAMM oF Reason: " + result.getBody());
        // Only HTTP 429 schedules a retry. Other failures wait for the next app-open event.
        if (result.getStatusCode() == 429) {
            scheduleRetry(null, null);
        }

    }

    private void scheduleRetry(final String formUrl, final String eventType) {
        // The check comes before the increment, so counts 0 to 5 pass and at most six retries get
        // past this gate.
        if (retryCount.get() <= 5) {
            new Thread(new Runnable() {

                @Override
                public void run() {

                    // The count after incrementing, 1 for the first retry, selects the back-off
                    // delay.
                    int retryCounter = retryCount.incrementAndGet();
                    long interval = Utils.getRetryInterval(retryCounter);
                    Logger.verbose("PIOMCM rFM waiting " + interval + "...");
                    // When the delay ends, the stored next request time is cleared so
                    // isTimeToFetch does not skip the retry because of an earlier server hint.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // reset the next request time
                            setNextRequestTime(null);
                            // The form link is retried only when both values are given. The fetch
                            // failure path passes nulls, so it only re-runs the fetch.
                            if (!TextUtils.isEmpty(formUrl) && !TextUtils.isEmpty(eventType)) {
                                openFormLink(formUrl, eventType);
                            }
                            // make fetch request to retry
                            fetchMessages();
                        }
                    }, interval);
                }
            }).start();
        }
    }

    // --------------------------------------
    // region Parsing, Processing & Storage
    // --------------------------------------

    private void processMessages(String response) {
        List<LinkData> messages = new ArrayList<LinkData>();
        if (null != response) {
            messages = parseMessages(response);
            // explicit app open event actions are processed first, then all event actions
            for (LinkData iamMessage : messages) {
                if (iamMessage.getTarget().equals("$ExplicitAppOpen")) {
                    processEventAction(iamMessage);
                }
            }
            for (LinkData iamMessage : messages) {
                processEventAction(iamMessage);
            }

        }
    }

    /**
     * @param iamMessage event action whose form link content is requested
     */
    private void processEventAction(LinkData iamMessage) {
        // fetch the form link content for the event action
        Uri messageURI = iamMessage.getUri();
        // Actions without a "url" query parameter are neither saved nor requested.
        String formLink = getFormLinkUrl(messageURI);
        if (!TextUtils.isEmpty(formLink)) {
            Logger.debug("FormLink :: " + formLink);
            // store the parsed details for the event type as a Set
            saveEventAction(iamMessage);
            // open form link
            openFormLink(formLink, iamMessage.getTarget());
        }
    }

    private List<LinkData> parseMessages(String response) {

        Logger.verbose("PIOIAMM sM parseIAMMessages");

        List<LinkData> messages = new ArrayList<LinkData>();
        if (!TextUtils.isEmpty(response)) {
            Utils.prettyPrintJson(response);
            LinkData message;

            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(response);

                // parse and store nextRequestTs attribute from the in-app messages response json.
                String nextReqTime = Utils.getJsonString(jsonObject, "next_req_time");
                // A trailing "Z" becomes "+00:00" so that, for example, "...T10:00:00Z" is stored
                // as "...T10:00:00+00:00" and parses with the offset pattern.
                if (!TextUtils.isEmpty(nextReqTime)) {
                    nextReqTime = nextReqTime.replaceAll("Z$", "+00:00");
                }
                // Stored even when null or empty, which clears any earlier hint.
                setNextRequestTime(nextReqTime);
                JSONArray actionArray = jsonObject.optJSONArray("event_actions");
                if (actionArray != null) {
                    for (int cnt = 0; cnt < actionArray.length(); cnt++) {
                        JSONObject saveActionJSON = actionArray.optJSONObject(cnt);
                        String id = Utils.getJsonString(saveActionJSON, "ei");
                        JSONObject eventActionJSON = saveActionJSON.optJSONObject("p_event_action");
                        String target = Utils.getJsonString(eventActionJSON, "event_type");
                        String startTS = Utils.getJsonString(eventActionJSON, "start_ts");
                        if (!TextUtils.isEmpty(startTS)) {
                            startTS = startTS.replaceAll("Z$", "+00:00");
                        }
                        String endTS = Utils.getJsonString(eventActionJSON, "expiry_ts");
                        if (!TextUtils.isEmpty(endTS)) {
                            endTS = endTS.replaceAll("Z$", "+00:00");
                        }
                        // A scheme containing "_" is rewritten to the "pio-" form before the URI
                        // is kept.
                        String actionURI = normalizeScheme(Utils.getJsonString(eventActionJSON, "action_uri"));

                        message = new LinkData();
                        message.setTitle(id);
                        message.setLink(startTS);
                        message.setText(endTS);
                        if (null != actionURI) {
                            message.setUri(Uri.parse(actionURI));
                        }
                        message.setTarget(target);
                        messages.add(message);
                    }
                }
            } catch (JSONException e) {
                // A parse error stops the loop. Entries added before the failing one are still
                // returned.
                Logger.debug("PIOMCM sM " + e.getMessage());
            }
        }

        return messages;
    }

    /**
     * Method to store in-app messages into persistent storage for later retrieval.
     *
     * @param message event action to store, keyed by its event type
     */
    private void saveEventAction(LinkData message) {
        // Keyed by event type, so a later action with the same type replaces the earlier set.
        // onSuccess reads the set back under that key.
        if (message != null) {
            String key = message.getTarget();
            // The set is unordered, so each value carries a prefix that onSuccess uses to tell the
            // values apart.
            Set<String> valueSet = new HashSet<String>();
            valueSet.add("_startts" + message.getLink());
            valueSet.add("_endts" + message.getText());
            valueSet.add("_actionuri" + message.getUri());
            prefStore.putStringSet(key, valueSet);
        }
    }

    // --------------------------------------
    // region Form Link
    // --------------------------------------

    private String getFormLinkUrl(Uri embeddedEvtActionUri) {
        // The form link is the "url" query parameter of the action URI.
        String formUrl = Utils.getQueryParameter(embeddedEvtActionUri, "url", context);
        Logger.debug("PIOIAMM pFLUFAU : " + formUrl);
        return formUrl;
    }

    /**
     * Method to request the form link content for an event type
     *
     * @param formUrl   form link url
     * @param eventType event type the form link belongs to
     */
    private void openFormLink(String formUrl, String eventType) {
        Logger.info("PIOIAMM fFLIAM formLinkUrl :" + formUrl);
        if (!TextUtils.isEmpty(formUrl)) {
            formLinkRequest.requestFormLink(formUrl, eventType);
        }
    }

    // --------------------------------------
    // region ResultCallback
    // --------------------------------------

    @Override
    public void onSuccess(HttpResponse result, String eventType) {
        Logger.debug("PIOIAMM oS FormlinkResp ::" + result.getBody() + "EventType ::" + eventType);

        InAppEvent inAppEvent = new InAppEvent();
        if (result != null && eventType != null) {
            // get all the stored event action details for the event type
            Set<String> eventActionsSet = prefStore.getStringSet(eventType);
            // The stored set is used only once. Its key is removed after the event is built, so a
            // second response for the same type finds nothing and is ignored.
            if ((eventActionsSet != null) && (eventActionsSet.size() > 0)) {
                List<String> matchedEventActions = new ArrayList<String>(eventActionsSet);
                if (matchedEventActions.size() > 0) {
                    for (String eventActionDetail : matchedEventActions) {
                        Logger.verbose("PIOIAMM oS eventActionDetail: " + eventActionDetail);
                        if (eventActionDetail.startsWith("_startts")) {
                            inAppEvent.setStartTs(eventActionDetail.replace("_startts", ""));

                        } else if (eventActionDetail.startsWith("_endts")) {
                            inAppEvent.setExpiryTs(eventActionDetail.replace("_endts", ""));

                        } else if (eventActionDetail.startsWith("_actionuri")) {
                            String actionUri = eventActionDetail.replace("_actionuri", "");
                            String actionUriStr = actionUri.substring(0, actionUri.indexOf("url"));
                            try {
                                // If encoding fails, the URI keeps only the prefix, with no html
                                // parameter.
                                actionUriStr += "html=" + URLEncoder.encode(result.getBody(), "UTF-8");
                            } catch (Exception e) {
                                Logger.verbose("PIOIAMM oS Exception: " + e.getMessage());
                            }
                            Logger.verbose("PIOIAMM oS action uri: " + actionUriStr);
                            inAppEvent.setActionUri(actionUriStr);
                        }
                    }
                }

                // remove the stored event action key from stored storage
                prefStore.remove(eventType);
                // set the event type in InAppEvent object
                inAppEvent.setEventType(eventType);
                // store the event
                sendEvent(inAppEvent);

                //if event is appopen then track
                trackEvent2(inAppEvent);
            }
        }
    }

    @Override
    public void onFailure(HttpResponse result, String eventType) {
        Logger.debug("Error occurred while fetching formlink for eventType :: " + eventType
                + ": Error reason :: " + result.getBody());

    }

    /**
     * The event is stored only if its action URI is non-empty, supported, and checkEventOverlap
     * returns an event. Otherwise it is dropped.
     */
    private void sendEvent(InAppEvent inAppEvent) {
        Logger.verbose("PIOIAMM sE");
        InAppEventHandler inAppEventHandler = InAppEventHandler.getInstance(context);
        String actionUri = inAppEvent.getActionUri();
        if (!TextUtils.isEmpty(actionUri) && Utils.isUriSupported(context, Uri.parse(actionUri))) {
            // check for overlap any overlap with anything that is already in there
            InAppEvent tempInAppEvent = inAppEventHandler.checkEventOverlap(inAppEvent);
            if (tempInAppEvent != null) {
                // store the event
                inAppEventHandler.storeEventData(tempInAppEvent);
            }
        }
    }

    //tracking the explicit app open event from IAM while the app is open

    private void trackEvent2(InAppEvent inAppEvent) {

        // $ExplicitAppOpen is tracked only while the app is in the OPEN state.
        if (inAppEvent.getEventType().equals("$ExplicitAppOpen") && ActivityLifecycleTracker.INSTANCE.getCurrentAppStatus().equals(ActivityLifecycleTracker.AppStatus.OPEN)) {
            Logger.verbose("PIOIAMM tIAM Tracking IAM: " + inAppEvent.getEventType() + ", " + inAppEvent.getActionUri());
            EvdeNorManager.getInstance(context).trackEvent("$ExplicitAppOpen");
        }
    }

    /**
     * A scheme with "_" is lowercased and replaced by "pio-" plus the suffix from
     * Utils.getSchemeSuffix. Other schemes keep their original case. On a parse error the input is
     * returned unchanged.
     */
    private String normalizeScheme(String actionUri) {
        try {
            Uri actionUriObj = Uri.parse(actionUri);
            String scheme = actionUriObj.getScheme();
            String lcConfigScheme = Utils.toLowerCase(scheme);
            if (!TextUtils.isEmpty(lcConfigScheme) && lcConfigScheme.contains("_")) {
                lcConfigScheme = Utils.getSchemeSuffix(lcConfigScheme);
                if (!TextUtils.isEmpty(lcConfigScheme)) {
                    scheme = "pio-" + lcConfigScheme;
                }
            }

            Uri.Builder build = actionUriObj.buildUpon();
            actionUri = build.scheme(scheme).build().toString();
        } catch (Exception e) {
            Logger.verbose("PIOIAMM pAUS Invalid uri: " + e.getMessage());
        }
        return actionUri;
    }

    // --------------------------------------
    // region Event Listener
    // --------------------------------------

    @Override
    public void onEvent(PioEvent event) {
        Logger.verbose("PIOIAMM oET " + event);
        // All events are ignored until EvdeNorConfig is configured.
        if (!EvdeNorConfig.INSTANCE.isConfigured()) {
            return;
        }
        if (event == null) {
            return;
        }

        // Only app-open events trigger a fetch, and the checks in fetchMessages still apply.
        switch (event.getName()) {
            case "$PushAppOpen":
            case "$ExplicitAppOpen":
            case "$DeepLinkAppOpen":
                fetchMessages();
                break;
            default:
                break;
        }
    }
}
