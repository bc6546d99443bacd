/*
 * Holds the SDK settings in persistent storage and turns them into request URLs. init creates the
 * persistence manager, loads a JSON config from app assets chosen by the stored notification
 * service, and then reads the app label. Every getter and setter goes through that one persistence
 * manager. getURLForRequestType assembles the scheme, host, optional account-token prefix, a
 * per-type path and the API key, and the compose methods add query parameters for in-app and
 * message-center fetches. configure and the asset loader write the same keys, so whichever runs
 * last wins, and each then processes stored errors and fetches in-app messages.
 */
package com.evdenor.manager;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.net.Uri;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/*
    *  This class provides the functionality to manage the EvdeNor Configuration
    *
    */
enum EvdeNorConfig implements ContextProvider {
    INSTANCE;

    private static int SCHEME_HTTP = 1;
    private static int SCHEME_HTTPS = 2;
    // Persistence by default has an instance of context, no need to pass in every method call
    private PersistenceManager mPersistenceManager;
    /**
     * The application label is read at the end of init. It is null before that, so a conversion
     * context built earlier carries a null app_name.
     */
    private String mAppName;

    /**
     * Must run before any getter or setter, because mPersistenceManager is null until then. Assets
     * are loaded before the app label is read, so mAppName is still null while
     * createEvdeNorConfigFromAssets runs. The notification service must already be stored, or no
     * asset file is loaded.
     */
    void init(Context context) {
        mPersistenceManager = new PersistenceManager(context);
        createEvdeNorConfigFromAssets(context);

        ApplicationInfo applicationInfo = context.getApplicationInfo();
        PackageManager packageManager = context.getPackageManager();
        mAppName = packageManager.getApplicationLabel(applicationInfo).toString();
    }

    @Override
    public Map<String, String> provideContext(ContextEvent contextEvent) {
        // Only REGISTER and CONVERSION have data. Every other event kind returns null, which
        // callers must handle.
        switch (contextEvent) {
            case REGISTER:
                return getRegistrationContext();
            case CONVERSION:
                return getConversionContext();
        }
        return null;
    }
    /**
     * Holds a single entry, libv from getLibVersion, for example {libv=6.40}.
     */
    private Map<String, String> getRegistrationContext() {
        Map<String, String> map = new HashMap<>();
        map.put("libv", getLibVersion());
        return map;
    }
    /**
     * Values are passed through as read from storage, with no empty check.
     */
    private Map<String, String> getConversionContext() {
        Map<String, String> map = new HashMap<>();
        map.put("app_name", getAppName());
        map.put("evdenor_api_key", getApiKey());
        map.put("ri_app_id", getRIAppId());
        return map;
    }
    public String getAppName() {
        return mAppName;
    }

    public String getURLForRequestType(RequestType requestType) {
        if ( requestType == null)
            return null;

        Logger.verbose("PIOConfM gUFRT requestType: " + requestType);

        StringBuilder url = new StringBuilder();
        if (getScheme() == SCHEME_HTTP)
            url.append("http://");
        else
            url.append("https://");

        String engagementHost = getEngagementHost();
        // The engagement host replaces the API host only for TYPE_ENGAGEMENT. TYPE_CONVERSION
        // shares the e/ path but still goes to the API host.
        if ( !TextUtils.isEmpty(engagementHost) && requestType.equals(RequestType.TYPE_ENGAGEMENT)) {
            url.append(engagementHost);
        } else {
            url.append(getApiHost());
        }

        url.append("/");

        String accountToken = getAccountToken();
        if ( !TextUtils.isEmpty(accountToken) ) {
            url.append("v2/").append(accountToken).append("/");
        } else {
            // Without an account token, only these two types are refused. The rest use the
            // token-less path form.
            if ( (requestType == RequestType.TYPE_MESSAGE_CENTER)
                    || (requestType == RequestType.TYPE_BATCH) ) {
                return null;
            }
        }

        switch (requestType) {
            case TYPE_REGISTER:
                url.append("r/");
                break;
            case TYPE_ENGAGEMENT:
            case TYPE_CONVERSION:
                url.append("e/");
                break;
            case TYPE_MESSAGE_CENTER:
                url.append("i/");
                break;
            case TYPE_UNREGISTER:
                url.append("d/");
                break;
            case TYPE_BATCH:
                url.append("events/");
                break;
            case TYPE_INAPP_MSG:
                url.append("iam/");
                break;
            case TYPE_GEOFENCE_BEACON:
                url.append("events/");
                break;
            // A stored conversion URL is returned whole. It therefore skips the API key check
            // below and gets no scheme, host or key from here. Without one, the request falls back
            // to the e/ path.
            case TYPE_EMAIL_CONVERSION:
                String conversionUrl = getConversionUrl();
                Logger.verbose("PIOConfM gUFRT conversion url: " +
                        conversionUrl);
                if (TextUtils.isEmpty(conversionUrl)) {
                    url.append("e/");
                } else {
                    return conversionUrl;
                }
                break;
            case TYPE_CRASH_REPORT:
                url.append("ce/");
                break;
            // Any other type gets no path segment, so the key follows the host or token directly.
            default:
                break;
        }

        // This check comes last, so an empty key turns every URL into null except an
        // email-conversion override.
        if ( !TextUtils.isEmpty(getApiKey())) {
            url.append(getApiKey());
        }
        else {
            return null;
        }

        Logger.verbose("PIOConfM gUFRT url: " +
                url.toString());
        return url.toString();
    }

    /**
     * Returns null when the base URL is null, which also covers a null requestType before it is
     * dereferenced. Other request types get the base URL unchanged. TYPE_INAPP_MSG gets
     * ?deviceId=<uuid> and, when a modified-since date is known, &modifiedSince=<encoded
     * timestamp>.
     */
    public String composeIAMFetchUrl(Context context, RequestType requestType) {
        String baseUrl = getURLForRequestType(requestType);
        if ( TextUtils.isEmpty(baseUrl) ) {
            return null;
        }

        StringBuilder url = new StringBuilder();
        url.append(baseUrl);

        if( requestType.equals(RequestType.TYPE_INAPP_MSG) ) {
            DeviceContextProvider.INSTANCE.init(context);

            url.append("?");

            String deviceId;
            // The device id is appended without URL encoding. Only the timestamp below is encoded.
            deviceId = DeviceContextProvider.INSTANCE.getUUID();

            // Need to set Device Id for IAM URL to fetch messages
            url.append("deviceId=" +
                    deviceId);

            Date modifiedDate = InAppManager
                    .getInstance(context).getModifiedSince();
            if( null != modifiedDate ) {
                // UTF-8 is a charset every Java platform must support, so the catch only logs, and
                // if it ever ran, the modifiedSince parameter would be left out.
                String lastModifiedDate = Utils.formatDate(modifiedDate,
                        "yyyy-MM-dd'T'HH:mm:ssZZZZZ");
                try {
                    url.append("&modifiedSince=" +
                            URLEncoder.encode(lastModifiedDate, "UTF-8"));
                } catch (UnsupportedEncodingException ue) {
                    Logger.debug("PIOConfM cIAMCU " +
                            ue.getMessage());
                }
            }
        }

        Logger.verbose("PIOConfM cIAMCU url: " +
                url.toString());
        return url.toString();
    }

    public String composeMessageCenterUrl(Context context, RequestType requestType) {
        String baseUrl = getURLForRequestType(requestType);
        if ( TextUtils.isEmpty(baseUrl) )
            return null;

        StringBuilder url = new StringBuilder();
        url.append(baseUrl);

        if( requestType.equals(RequestType.TYPE_MESSAGE_CENTER) ) {
            UserIdManager.INSTANCE.init(context);
            DeviceContextProvider.INSTANCE.init(context);

            url.append("?");

            url.append("ver=2");
            url.append("&");
            String deviceId;
            deviceId = DeviceContextProvider.INSTANCE.getUUID();

            url.append("deviceId=" +
                    deviceId);

            // With user Id
            String userId = UserIdManager.INSTANCE.getRegisteredUserId();
            // An empty or null user id becomes an empty value, so userID= is always present. If
            // encoding failed, the raw id would be sent.
            if (TextUtils.isEmpty(userId)) {
                userId = "";
            } else {
                try {
                    userId = URLEncoder.encode(userId, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    Logger.debug("PIOConfM cMCU encoding error for "
                            + userId);
                    Logger.debug("PIOConfM cMCU error:  " + e
                            .getMessage());
                }
            }

            // Even if user Id is empty, include it in the request
            url.append("&userID=" + userId);

            String verifiedUserId = UserIdManager
                    .INSTANCE.getVerifiedUserId();
            // Unlike userID, verifiedUserId is left out entirely when it is empty.
            if ( !TextUtils.isEmpty(verifiedUserId) ) {
                try {
                    verifiedUserId =
                            URLEncoder.encode(verifiedUserId, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                url.append("&verifiedUserId=" + verifiedUserId);
            }

            Date modifiedDate = MessageCenterManager.getInstance(context).getModifiedSince();
            if( null != modifiedDate ) {
                String lastModifiedDate = Utils.formatDate(modifiedDate,
                        "yyyy-MM-dd'T'HH:mm:ssZZZZZ");
                try {
                    url.append("&modifiedSince=" +
                            URLEncoder.encode(lastModifiedDate, "UTF-8"));
                } catch (UnsupportedEncodingException ue) {
                    Logger.debug("PIOConfM cMCU " + ue.getMessage());
                }
            }

            url.append("&inbox=");
        }

        Logger.verbose("PIOConfM cMCU url: " + url.toString());
        return url.toString();
    }

    // ---------------- Configuration methods ----------------
    String getApiKey() {
        // The storage keys used here, such as "apiKey" and "accountToken", are shared with the
        // setters below. Renaming a key on only one side would make the stored value unreadable.
        return mPersistenceManager.getString("apiKey");
    }
    String getAccountToken() {
        return mPersistenceManager.getString("accountToken");
    }
    String getProjectId() {
        return mPersistenceManager.getString("project_id");
    }
    String getApiHost() {
        String apiHost = mPersistenceManager.getString("apiHost");
        if ( TextUtils.isEmpty(apiHost) )
            return "api.notify-platform.example";
        else if (serverAddress() != null)
            return apiHost.replaceFirst("^[^/]*", serverAddress().getEncodedAuthority());
        else
            return apiHost;
    }
    int getScheme() {
        // When the server-address setting is present it decides the scheme: "http" gives
        // SCHEME_HTTP and any other scheme gives SCHEME_HTTPS. Otherwise the stored int is used.
        if (serverAddress() != null)
            return "http".equals(serverAddress().getScheme()) ? SCHEME_HTTP : SCHEME_HTTPS;
        return mPersistenceManager.getInt("scheme");
    }
    /**
     * The app's server-address setting, read when a URL is built: when given, it replaces the
     * scheme and host of apiHost; the path of apiHost (the push server's prefix there) stays.
     */
    private static Uri serverAddress() {
        // This reads a JVM system property on every call, so a change takes effect on the next URL
        // built.
        String serverAddress = System.getProperty("server.address");
        return TextUtils.isEmpty(serverAddress) ? null : Uri.parse(serverAddress);
    }
    String getEngagementHost() {
        return mPersistenceManager.getString("engagementHost");
    }
    public String getNotificationService() {
        return mPersistenceManager.getString("notification_service");
    }
    /**
     * Reads the "evdenor" block. apiHost and apiKey are required: if either is missing, the
     * JSONException is logged and the remaining steps stop, while values already written stay
     * stored. Scheme is written only when present. Optional keys are written every time, so an
     * absent key replaces the older stored value with whatever the opt helper returns.
     */
    void createEvdeNorConfig(JSONObject jsonObject, String notificationService) {
        try {
            JSONObject pioObj = jsonObject.getJSONObject("evdenor");
            if(pioObj.has("scheme")){
                String scheme = pioObj.getString("scheme");
                // Any scheme string other than exactly "http" is stored as HTTPS.
                if(scheme.equals("http")){
                    setScheme(SCHEME_HTTP);
                } else {
                    setScheme(SCHEME_HTTPS);
                }
            }
            String apiHost = pioObj.getString("apiHost");
            setApiHost(apiHost);

            String apiKey = pioObj.getString("apiKey");
            overwriteApiKey(apiKey);

            String accountToken = Utils.getOptString(pioObj, "accountToken");
            overwriteAccountToken(accountToken);

            String engagementHost = Utils.getOptStringOrDefault(pioObj,
                    "engagementHost", null);
            setEngagementHost(engagementHost);

            final String riAppKey = "riAppId";
            String riAppId = Utils.getOptString(pioObj, riAppKey);
            setRIAppId(riAppId);

            final String conversionKey = "conversionUrl";
            String conversionUrl = Utils.getOptString(pioObj, conversionKey);
            setConversionUrl(conversionUrl);

            // This match is case-sensitive, while the asset file choice ignores case. So a service
            // stored as "gcm" reads evdenor_config.json but does not take the google projectId
            // here. A missing google block or projectId lands in the catch after all evdenor
            // values have been written.
            if ("GCM".equals
                    (notificationService)) {
                JSONObject googleObj = jsonObject.getJSONObject("google");
                String projectId = googleObj.getString("projectId");
                setProjectId(projectId);
            }
        } catch (JSONException jsonException) {
            Logger.debug(jsonException.getMessage());
        }
    }
    /**
     * Stores projectId after the base parse, even when that parse stopped on a JSONException, and
     * replaces any project id read from the google block.
     */
    public void createEvdeNorConfig(JSONObject jsonObject, String notificationService,
                                   String projectId) {
        createEvdeNorConfig(jsonObject, notificationService);
        setProjectId(projectId);
    }
    /**
     * Chooses the asset file from the stored notification service, ignoring case: GCM gives
     * evdenor_config.json and ADM gives evdenor_config_adm.json. A missing or other service loads
     * nothing.
     */
    void createEvdeNorConfigFromAssets(Context context){
        String fileName = null;
        String notificationService = getNotificationService();
        boolean isGcmService = false;
        if (!TextUtils.isEmpty(notificationService)) {
            if (notificationService.equalsIgnoreCase
                    ("GCM")) {
                fileName = "evdenor_config.json";
                isGcmService = true;
            }else if(notificationService.equalsIgnoreCase("ADM")){
                fileName = "evdenor_config_adm.json";
            }
        }

        if (null != fileName) {
            AssetManager assetManager = context.getAssets();
            try (InputStream is = assetManager.open(fileName);
                 InputStreamReader isr = new InputStreamReader(is);
                 BufferedReader br = new BufferedReader(isr)) {
                String line = "";
                String result = "";

                // readLine strips line ends, so each line gets a newline added back. An empty file
                // leaves result empty, and nothing is parsed.
                while ((line = br.readLine()) != null) {
                    result += line + "\n";
                }

                if (!TextUtils.isEmpty(result)) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        // For GCM, the project id comes from the JSON's google block. For ADM, the
                        // first line of assets/api_key.txt is stored as the project id instead, or
                        // an empty string when that file is missing.
                        if(isGcmService) {
                            createEvdeNorConfig(jsonObject, notificationService);
                        } else {
                            String admKey = getADMKeyFromAssets(context);
                            createEvdeNorConfig(jsonObject, notificationService, admKey);
                        }
                        // These calls run even if createEvdeNorConfig logged a missing field,
                        // since it catches its own JSONException. Only an unparsable file reaches
                        // the catch below and skips them.
                        ErrorHandler.getInstance(context).process();
                        Logger.verbose("PIOConfM cPCFA fetch IAM");
                        // Fetch In-App messages from server
                        InAppManager.getInstance(context).fetchMessages();
                    } catch (JSONException e) {
                        Logger.debug(String.format("unable to parse json: " +
                                "\"%s\"", result), e);
                    }
                }
            } catch (IOException e) {
                // Only a missing file is logged. Any other IOException is dropped without a
                // message.
                if (e instanceof FileNotFoundException) {
                    if ("ADM".equals(notificationService)) {
                        Logger.error(String.format("Error reading local %s. Ensure that you " +
                                "have downloaded the %s from manage.notify-platform.example, and include it in " +
                                "your application assets.", fileName, fileName));
                        Logger.error("Running on an ADM device with no evdenor_config_adm.json " +
                                "file. Attempting to load the GCM config. Pushes on an ADM device " +
                                "will not work without a valid evdenor_config_adm.json file.");
                    } else {
                        Logger.warning(String.format("Local %s not found. Ensure that you have " +
                                "downloaded the %s from manage.notify-platform.example, and include it in your " +
                                "application assets.", fileName, fileName));
                        Logger.warning("You can also use `EvdeNorManager.configure( )` to configure " +
                                "the SDK");
                    }
                }
            }
        }
    }
    /**
     * Returns the first line of assets/api_key.txt as it is, so a trailing space would stay in the
     * key. A missing or empty file gives "" rather than null.
     */
    public String getADMKeyFromAssets(Context context){
        String key = null;
        String fileName = "api_key.txt";
        String errorMsg = "Error reading ADM API key. Ensure that you have placed the key in a " +
                "file at 'assets/api_key.txt' with no spaces or line breaks";
        AssetManager assetManager = context.getAssets();
        try (InputStream inputStream = assetManager.open(fileName);
             InputStreamReader isr = new InputStreamReader(inputStream);
             BufferedReader br = new BufferedReader(isr)) {
            key = br.readLine();
        } catch (IOException e) {
            Logger.debug(errorMsg, e);
        }
        if(key == null){
            key = "";
        }
        return key;
    }
    void overwriteAccountToken(String accountToken) {
        mPersistenceManager.setString("accountToken", accountToken);
    }
    void overwriteApiKey(String apiKey) {
        mPersistenceManager.setString("apiKey", apiKey);
    }
    void setProjectId(String projectId) {
        mPersistenceManager.setString("project_id", projectId);
    }
    void setEngagementHost(String engagementHost) {
        mPersistenceManager.setString("engagementHost", engagementHost);
    }
    void setApiHost(String apiHost) {
        mPersistenceManager.setString("apiHost", apiHost);
    }
    void setScheme(int scheme) {
        mPersistenceManager.setInt("scheme", scheme);
    }
    void setNotificationService(String service) {
        mPersistenceManager.setString("notification_service", service);
    }

    /**
     * All checks come before any write, so a rejected call leaves storage untouched. accountToken
     * is not checked and is always written, so passing null or empty replaces a stored token. url
     * and riId are written only when non-empty, so earlier values survive. The notification
     * service is not set here, and isConfigured also requires it.
     */
    boolean configure(Context context, String apiKey, String accountToken,
                      String senderId, String url, String riId) {
        if(TextUtils.isEmpty(apiKey)){
            Logger.error("Unable to configure the SDK, kindly provide " +
                    "the correct API Key value.");
            return false;
        }
        if (TextUtils.isEmpty(senderId)) {
            Logger.error("Unable to configure the SDK, kindly provide " +
                    "the correct Sender Id / Google Project Number.");
            return false;
        }

        if (!TextUtils.isEmpty(url)) {
            setConversionUrl(url);
        }
        if (!TextUtils.isEmpty(riId)) {
            setRIAppId(riId);
        }
        overwriteApiKey(apiKey);
        overwriteAccountToken(accountToken);
        setProjectId(senderId);
        Logger.info("Configured with API key: " + apiKey +
                ", account token: " + accountToken + " for sender Id: " + senderId);

        // This is the same follow-up as after a successful asset load: stored errors are
        // processed, then in-app messages are fetched.
        ErrorHandler.getInstance(context).process();
        Logger.verbose("PIOConfM c fetch IAM");
        // Fetch In-App messages from server
        InAppManager.getInstance(context).fetchMessages();
        return true;
    }
    /**
     * Registration is scheduled only when configure returned true. A rejected call schedules
     * nothing.
     */
    void configureAndRegister(Context context, String key, String accTok,
                              String senderId, String url, String riId) {
        if (configure(context, key, accTok, senderId, url, riId)) {
            RegistrationManager.INSTANCE.scheduleRegistration(
                    isUsingLocationForRegistration());
        }
    }
    void setUseLocationForRegistration(boolean useLocation) {
        mPersistenceManager.setBoolean("useLocation", useLocation);
    }
    boolean isUsingLocationForRegistration() {
        // Defaults to true when the flag was never stored.
        return mPersistenceManager.getBoolean("useLocation", true);
    }
    public void setConversionUrl(String assocUrl) {
        mPersistenceManager.setString("conversionUrl",
                assocUrl);
    }
    public void setRIAppId(String riAppId) {
        mPersistenceManager.setString("riAppId",
                riAppId);
    }
    public String getConversionUrl() {
        return mPersistenceManager.getString("conversionUrl");
    }
    public String getRIAppId() {
        return mPersistenceManager.getString("riAppId");
    }
    boolean isConfigured() {
        // All four settings must be non-empty. apiHost is not checked, and getApiHost falls back
        // to a default when it is empty.
        return !TextUtils.isEmpty(getApiKey()) &&
                !TextUtils.isEmpty(getAccountToken()) &&
                !TextUtils.isEmpty(getProjectId()) &&
                !TextUtils.isEmpty(getNotificationService());
    }

    // ---------------- End Configuration methods ----------------

    // Lib version
    public static String getLibVersion() {
        // Sent as libv in the REGISTER context.
        return "6.40";
    }

    /**
     * These batching values are fixed and have no stored override.
     */
    public int batchSyncInterval() {
        return 1;
    }

    public int batchSyncIntervalAfterSuccessResponse() {
        return 5;
    }

    public int maxBatchSyncTryCount() {
        return 2;
    }

    public int numberOfeventsPerBatch() {
        return 10;
    }

    public int numberOfeventsPerBatchForFlush() {
        return 100;
    }
}
