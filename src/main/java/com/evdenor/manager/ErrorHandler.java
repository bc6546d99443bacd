/*
 * Stores the last SDK exception as a crash report in preferences and later posts it, with the
 * device's crash context, as a form-encoded body to the crash endpoint. handleException only
 * writes the report and process() only sends it. onResponse deletes the stored report on 200 or
 * 202, so any other outcome keeps it for the next process() call. getInstance sets up both the
 * request base and the store, so it must run before either method is used.
 */
package com.evdenor.manager;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * Reports exceptions caught inside the SDK. The last report is kept until process() has sent it,
 * with the device's crash report context, to the push server's crash endpoint.
 */
final class ErrorHandler extends BaseRequestManager {
    private static ErrorHandler instance;
    private PersistenceManager persistenceManager;

    static synchronized ErrorHandler getInstance(Context context) {
        if (instance == null) {
            instance = new ErrorHandler();
            instance.initialize(context);
            instance.persistenceManager = new PersistenceManager(context);
        }
        return instance;
    }

    void handleException(Exception ex, Thread thread) {
        Logger.error("PIOEH hE " + ex);
        // Each call overwrites the same key, so only the newest exception is kept until it is
        // sent.
        persistenceManager.putString("crash_report", "Thread: " + thread.getName() + "\n" + Log.getStackTraceString(ex));
    }

    /** Sends the kept report, if any. */
    void process() {
        String report = persistenceManager.getString("crash_report");
        String url = getRequestName();
        // Nothing is sent when there is no stored report or no crash URL is configured.
        if (report == null || url == null) {
            return;
        }
        DeviceContextProvider.INSTANCE.init(context);
        // Copied into a new HashMap so that adding crashReport leaves the provider's map
        // unchanged.
        Map<String, String> data = new HashMap<>(DeviceContextProvider.INSTANCE.provideContext(ContextEvent.CRASH_REPORT));
        data.put("crashReport", report);
        Map<String, String> params = new HashMap<>();
        params.put("httpRequestUrl", url);
        params.put("httpRequestType", "POST");
        params.put("httpRequestContentType", "application/x-www-form-urlencoded");
        params.put("payload", Utils.toPayload(data, false));
        sendRequest(params);
    }

    @Override
    protected String getRequestName() {
        return EvdeNorConfig.INSTANCE.getURLForRequestType(RequestType.TYPE_CRASH_REPORT);
    }

    @Override
    public void onResponse(HttpResponse response) {
        if (response.getStatusCode() == 200 || response.getStatusCode() == 202) {
            persistenceManager.remove("crash_report");
        }
    }

    @Override
    public void onConnectivityChanged(boolean hasConnection) {
    }
}
