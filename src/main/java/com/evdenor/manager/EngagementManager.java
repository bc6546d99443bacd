/*
 * Reports engagements and conversions. It merges the context maps of EvdeNorConfig and
 * DeviceContextProvider into one shared contextMap, adds event fields, encodes the result as a
 * payload and hands it to RequestManager. Engagement state (event id, _ri_, _ei_, _nt_, timestamp,
 * max-age, beacon and campaign ids) lives in PersistenceManager; storeEngagementFromIntent and
 * onSuccess write it, and the next payload reads it. Tracking links from intents are resolved
 * through SysLinkRequestManager, and that response arrives in onSuccess or onFailure just as
 * tracking responses do, where a registered handler runs or the returned link is opened.
 */
package com.evdenor.manager;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

/**
 * Reports engagements and conversions to the server
 * and opens the links returned for them.
 *
 */
class EngagementManager implements RegistrationCallback{

    private Context context;

    /**
     * Each dump method rebuilds this map and buildEventPayload then extends it. Because it is one
     * shared field, a payload must be fully built before the next dump starts.
     */
    private HashMap<String, String> contextMap = new HashMap<>();

    private PersistenceManager prefs;

    private List<ContextProvider> contextProviders = new ArrayList<>();

    private List<EvdeNorListener> listeners = new ArrayList<>();

    private RequestManager requestManager;

    private SysLinkRequestManager eventQueue;

    private static EngagementManager instance;

    /**
     * Handlers waiting for a resolved link, keyed by the _ei_ taken from the intent URI. onSuccess
     * removes and runs the matching one, and onFailure drops them all.
     */
    private HashMap<String, EngagementLinkHandler> deepLinkHandlers = new HashMap<>();

    private EngagementManager(Context context) {
        this.context = context;

        prefs = new PersistenceManager(context);

        // The list was just created by its field initializer, so this always fills it.
        if (contextProviders.isEmpty()) {
            initContextProviders();
        }

        requestManager = RequestManager.getInstance(context);
        // With this registration, every tracking response from RequestManager also reaches
        // onSuccess and onFailure.
        requestManager.addListener(this);

        eventQueue = SysLinkRequestManager.getInstance(context);
    }

    /**
     * Not synchronized. The Context from the first call is kept, and the arguments of later calls
     * are ignored.
     */
    static EngagementManager getInstance(Context context) {
        if (instance == null) {
            instance = new EngagementManager(context);
        }
        return instance;
    }

    private void initContextProviders() {
        if (context == null) {
            Logger.warning("PIOEngM rCP Context missing.. call init");
            return;
        }
        // Order matters: providers are merged with putAll, so on a key clash
        // DeviceContextProvider's value overrides EvdeNorConfig's.
        contextProviders.add(EvdeNorConfig.INSTANCE);
        contextProviders.add(DeviceContextProvider.INSTANCE);
    }

    /**
     * Adds all the context params to the request
     */
    void dumpEngagementContexts() {
        // Keys from later providers replace earlier ones. bi and ci are added after the merge and
        // then cleared in storage, so each beacon and campaign id goes out with only one
        // engagement.
        if (contextMap != null) contextMap.clear();

        Logger.verbose("PIOEngM pED dumping contexts..");
        for (ContextProvider contextProvider : contextProviders) {
            Map<String, String> contexts = contextProvider.provideContext(ContextEvent.ENGAGEMENT);
            if (contexts != null) {
                Utils.sanitize(contexts);
                contextMap.putAll(contexts);
            }
        }
        Logger.verbose("PIOEngM pED " + getBeaconId() + getCampaignId());
        contextMap.put("bi", getBeaconId());
        contextMap.put("ci", getCampaignId());
        setBeaconId(null);
        setCampaignId(null);
    }

    /**
     * Adds all the context params to the request
     */
    void dumpConversionContexts(int type, Map<String, String> conversionParams, boolean isEmailConversion) {
        Logger.verbose("PIOEngM pCD");
        if (contextMap != null) contextMap.clear();
        else contextMap = new HashMap<>();

        Logger.verbose("PIOEngM pCD dumping contexts..");
        for (ContextProvider contextProvider : contextProviders) {
            Map<String, String> contexts = contextProvider.provideContext(ContextEvent.CONVERSION);
            if (contexts != null) {
                Utils.sanitize(contexts);
                contextMap.putAll(contexts);
            }
        }
        // Types outside 1 to 7 give a null name.
        String conversionTypeStr = getConversionTypeName(type);
        if (isEmailConversion) {
            contextMap.put("conversion_type", conversionTypeStr);
            contextMap.put("_ri_", getReferenceId());
            contextMap.put("_ei_", getEngagementId());
            contextMap.put("_nt_", getNotificationType());
        }
        // Caller extras fill only keys that are not already present, so a provider value or an
        // email field with the same key wins.
        if (conversionParams != null) {
            Set<Map.Entry<String, String>> entries = conversionParams.entrySet();
            for (Map.Entry<String, String> entry : entries) {
                if (!contextMap.containsKey(entry.getKey()))
                    contextMap.put(entry.getKey(), entry.getValue());
            }
        }
        // Sanitized again because the extras and email fields were added after the per-provider
        // sanitize.
        Utils.sanitize(contextMap);
    }

    /**
     * Tracks engagements
     *
     * @param conversionId unique id of engagement
     * @param message optional text message
     */
    void trackEventWithExtras(int engagementType, String conversionId, String message, Map<String, String> extras) {
        // dump various params
        RequestType requestType;
        boolean isEmailConversion = false;
        // Types 1 and 2 are engagements and ignore extras. Every other type is a conversion, sent
        // as an email conversion when both _ri_ and _ei_ are stored, which makes RequestManager
        // send it as a GET.
        switch (engagementType) {
            case 1:
            case 2:
                // dump engagement specific params
                this.dumpEngagementContexts();
                requestType = RequestType.TYPE_ENGAGEMENT;
                break;

            default:
                if (!TextUtils.isEmpty(getReferenceId()) && !TextUtils.isEmpty(getEngagementId())) {
                    isEmailConversion = true;
                }
                requestType = isEmailConversion ? RequestType.TYPE_EMAIL_CONVERSION : RequestType.TYPE_CONVERSION;
                // dump conversion specific params
                this.dumpConversionContexts(engagementType, extras, isEmailConversion);
                break;
        }

        // Must run after the dump because it appends to contextMap. A null result means no id was
        // available, and nothing is sent.
        String beaconData = buildEventPayload(engagementType, conversionId, message, isEmailConversion);
        Logger.verbose("PIOEngM tE extra: " + beaconData);
        if (TextUtils.isEmpty(beaconData)) {
            return;
        }
        // engagement request data
        Map<String, String> data = new HashMap<>();
        data.put("payload", beaconData);

        requestManager.sendRequest(data, requestType);
    }

    /**
     * Tracks engagements
     *
     * @param conversionId type of the engagement
     * @param conversionText id of the engagement
     */
    void trackEvent(int conversionId, String conversionText) {
        // Forwards the int as the engagement type, with no message or extras.
        trackEventWithExtras(conversionId, conversionText, null, null);
    }

    /**
     * The name is used for conversion_type and, for non-email events, as the m value; for example,
     * type 3 sends m=iap.
     */
    private String getConversionTypeName(int conversionType) {
        if (conversionType == 1) {
            return "launch";
        } else if (conversionType == 2) {
            return "active";
        } else if (conversionType == 3) {
            return "iap";
        } else if (conversionType == 4) {
            return "premium";
        } else if (conversionType == 5) {
            return "social";
        } else if (conversionType == 6) {
            return "other";
        } else if (conversionType == 7) {
            return "purchase";
        }
        return null;
    }

    /**
     * Combines the event info with the context params into the request payload
     *
     * @return the encoded payload, or null if ei, _ri_ and _ei_ are all missing
     */
    private String buildEventPayload(int conversionType, String conversionText
            , String message, boolean isEmailConversion) {
        // Worked case: a non-email event of type 6 with message signup gets ei plus m=signup,
        // while type 3 gets m=iap. Email conversions add neither, relying on the _ri_ and _ei_
        // already placed in contextMap.
        Map<String,String> eventInfo = new HashMap<>();
            // use the stored event id if none was given
            if (TextUtils.isEmpty(conversionText)) {
                conversionText = getEventId();
            }
            // Reporting needs at least one id: the given or stored event id, or a stored _ri_ or
            // _ei_.
            if (TextUtils.isEmpty(conversionText) && TextUtils.isEmpty(getReferenceId())
                    && TextUtils.isEmpty(getEngagementId())) {
                Logger.info("PIOEngM bE "
                        + (isEmailConversion ? "conversion" : "engagement") + "not reported. '_ei_/_ri_/ei' missing");
                return null;
            }
            if (!isEmailConversion) {
                eventInfo.put("ei", conversionText);
                if (conversionType == 6 &&
                        !TextUtils.isEmpty(message)) {
                    // custom event: name is used as message
                    eventInfo.put("m", message);
                }
                else {
                    eventInfo.put("m", getConversionTypeName(conversionType));
                }
            }
        if (contextMap != null) {
            // Event fields are merged last, so ei and m override context values with the same
            // names.
            contextMap.putAll(eventInfo);
        }
        String beaconData = Utils.encodeParams(contextMap, isEmailConversion);
        return beaconData;
    }


    /**
     * Stores the last viewed engagement id for use in
     * the engagement
     *
     * @param eventId the id of the clicked push message
     */
    private void storeEventId(String eventId) {
        // An empty id is ignored, so any previously stored id stays.
        if (!TextUtils.isEmpty(eventId)) {
            prefs.putString("evdenor_eid", eventId);
        }
    }

    /**
     * Gets the stored engagement id, or null if not available
     *
     * @return id
     */
    String getEventId() {
        return prefs.getString("evdenor_eid");
    }

    void setBeaconId(String beaconId) {
        prefs.putString("bi", beaconId);
    }

    String getBeaconId() {
        return prefs.getString("bi");
    }

    void setCampaignId(String campaignId) {
        prefs.putString("ci", campaignId);
    }

    String getCampaignId() {
        return prefs.getString("ci");
    }

    @Override
    public void onSuccess(String result) {
        Logger.debug("PIOEngM oS " + result);
        // Deregisters from the link queue that submitUri registered with.
        if (eventQueue != null) eventQueue.removeCallback(this);

        if (!TextUtils.isEmpty(result)) {
            // parse E2A JSON response
            try {
                JSONObject jResult = new JSONObject(result);
                String engagementId = Utils.getJsonString(jResult, "_ei_");
                String referenceId = Utils.getJsonString(jResult, "_ri_");
                Logger.verbose("PIOEngM oS ri: " + referenceId + ", ei: " + engagementId + ", nt: " + getNotificationType());
                // A missing max-age is stored as -1.
                long maxAge = jResult.optLong("max-age", -1);
                setMaxAge(maxAge);
                Logger.verbose("PIOEngM oS Max-age :" + maxAge);

                // The ids are stored only as a pair. Storing them clears _nt_ and stamps the time,
                // so the next conversion qualifies as an email conversion.
                if (!TextUtils.isEmpty(engagementId) && !TextUtils.isEmpty(referenceId)) {
                    boolean res1, res2;
                    res1 = setEngagementId(engagementId);
                    res2 = setReferenceId(referenceId);
                    Logger.verbose("PIOEngM oS res1: " + res1 + ", res2: " + res2);
                    setNotificationType(null);
                    setTimestamp(Utils.formatDate("yyyy-MM-dd'T'HH:mm:ss.SSSZZZZZ"));
                    Logger.verbose("PIOEngM oS TimeStamp : " + getTimestamp());
                }
                // Deeplink/Weblink
                String deeplink = Utils.getJsonString(jResult, "mobileDeepLinkUrl");
                String weblink = Utils.getJsonString(jResult, "webLinkUrl");
                Logger.verbose("PIOEngM oS Deeplink: " + deeplink + ", Weblink: " + weblink);
                // A handler registered for this _ei_ by handleIntentUri takes over and is removed,
                // so it runs only once; otherwise the default opener runs.
                if (!TextUtils.isEmpty(engagementId)) {
                    EngagementLinkHandler handler = deepLinkHandlers.remove(engagementId);
                    if (handler != null) {
                        handler.handle(deeplink, weblink);
                    } else {
                        openDeepLink(deeplink, weblink);
                    }
                } else {
                    // fallback to default link open
                    openDeepLink(deeplink, weblink);
                }
            } catch (Exception e) {
                Logger.verbose("PIOEngM oS " + "error parsing E2A JSON");
                Logger.debug("PIOEngM oS " + e.getMessage());
            }
        }
        // Listeners hear of success even when the body was empty or could not be parsed.
        if (listeners != null) {
            for (EvdeNorListener listener : listeners) {
                listener.onSuccess();
            }
        }
    }

    @Override
    public void onFailure(String response) {
        Logger.warning("PIOEngM oF " + response);
        if (eventQueue != null) eventQueue.removeCallback(this);
        // A failure can't be matched to one engagement, so every pending handler is dropped.
        deepLinkHandlers.clear();

        if (listeners != null) {
            for (EvdeNorListener listener : listeners) {
                listener.onFailure(response);
            }
        }
    }

    /**
     * Beacon and campaign ids are not touched here.
     */
    protected void clearEngagementState() {
        Logger.verbose("PIOEngM eEC Clearing values for ei, _ri_, _ei_, nt, max-age, ts");
        prefs.remove("evdenor_eid");
        prefs.remove("_ets_");
        prefs.remove("max-age");
        prefs.remove("_ei_");
        prefs.remove("_ri_");
        prefs.remove("_nt_");
    }

    protected boolean setReferenceId(String referenceId) {
        return prefs.putString("_ri_", referenceId);
    }

    public String getReferenceId() {
        Logger.verbose("PIOEngM gERI " + "_ri_: " + prefs.getString("_ri_"));
        return prefs.getString("_ri_");
    }

    protected boolean setEngagementId(String engagementId) {
        return prefs.putString("_ei_", engagementId);
    }

    public String getEngagementId() {
        Logger.verbose("PIOEngM gEEI " + "_ei_: " + prefs.getString("_ei_"));
        return prefs.getString("_ei_");
    }

    public void setNotificationType(String ei) {
        prefs.putString("_nt_", ei);
    }

    public String getNotificationType() {
        return prefs.getString("_nt_");
    }

    /**
     * Registers for the result before resolution starts, so the response reaches onSuccess or
     * onFailure.
     */
    public void submitUri(String uri) {
        eventQueue.addCallback(this);
        eventQueue.resolveUrl(uri);
    }

    public void setMaxAge(long maxAge) {
        prefs.putLong("max-age", maxAge);
    }

    public void setTimestamp(String timestamp) {
        prefs.putString("_ets_", timestamp);
    }

    public String getTimestamp() {
        return prefs.getString("_ets_");
    }

    /**
     * Only URIs whose path contains /pub/acc or /pub/cc are resolved. A handler is kept only when
     * the URI has an _ei_ query value, because that is the key onSuccess looks up.
     */
    void handleIntentUri(Intent intent, EngagementLinkHandler handler) {
        if (intent != null) {
            // extract path
            Uri uri = intent.getData();
            Logger.debug("PIOEngM tEC uri: " + uri);
            if (uri != null) {
                // get path
                String path = uri.getPath();
                Logger.debug("PIOEngM tEC uri path: " + path);
                if (!TextUtils.isEmpty(path)) {
                    if (path.contains("/pub/acc")
                            || path.contains("/pub/cc")) {
                        // intercept /pub/acc or /pub/cc links
                        // extract engagement id from uri
                        if (handler != null) {
                            String ei = uri.getQueryParameter("_ei_");
                            if (!TextUtils.isEmpty(ei)) {
                                deepLinkHandlers.put(ei, handler);
                            }
                        }
                        submitUri(uri.toString());
                    }
                }

            }
        }
    }

    /**
     * Prefers the deep link and restricts it to this app's package. NEW_TASK allows starting from
     * a non-activity context, and SINGLE_TOP with CLEAR_TOP reuse an existing instance of the
     * target.
     */
    private void openDeepLink(String deeplinkUrl, String weblinkUrl) {
        String uriToOpen = null;
        if (!TextUtils.isEmpty(deeplinkUrl)){
            uriToOpen = deeplinkUrl;
        } else if (!TextUtils.isEmpty(weblinkUrl)) {
            uriToOpen = weblinkUrl;
        }
        try {
            Intent intentOpenURI = new Intent(Intent.ACTION_VIEW, Uri.parse(uriToOpen));
            if (!TextUtils.isEmpty(deeplinkUrl))
                intentOpenURI.setPackage(context.getPackageName());
            intentOpenURI.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                    Intent.FLAG_ACTIVITY_SINGLE_TOP |
                    Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // FLAG_ACTIVITY_RETAIN_IN_RECENTS exists only from API 21.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                intentOpenURI.addFlags(Intent.FLAG_ACTIVITY_RETAIN_IN_RECENTS);
            }
            context.startActivity(intentOpenURI);
        } catch (android.content.ActivityNotFoundException aex) {
            Logger.verbose("Incorrect URI: " + uriToOpen);
            Logger.verbose("PIOEngM oU " + aex.getMessage());
            // if deeplink fails, try weblink
            if (!TextUtils.isEmpty(deeplinkUrl) && !TextUtils.isEmpty(weblinkUrl)) {
                Logger.verbose("PIOEngM oU attempting to open " + weblinkUrl);
                openDeepLink(null, weblinkUrl);
            }
        } catch (Exception e) {
            Logger.verbose("PIOEngM oU " + e.getMessage());
        }
    }

    /**
     * Clears the previous engagement first so a stale _ri_ or _ei_ can't attach to the new event.
     * The event id is also stored as the notification type.
     */
    void storeEngagementFromIntent(Intent intent) {
        if (intent != null && intent.hasExtra(EvdeNorManager.EVENT_KEY)) {

            // clear previous id
            clearEngagementState();
            String eventId = intent.getStringExtra(EvdeNorManager.EVENT_KEY);
            storeEventId(eventId);
            setNotificationType(eventId);
            String timeStamp = Utils.formatDate("yyyy-MM-dd'T'HH:mm:ss.SSSZZZZZ");
            setTimestamp(timeStamp);
            Logger.verbose("PIOEngM sEK Stored ei: " + eventId + ", at device time: " + timeStamp);
        }
    }
}
