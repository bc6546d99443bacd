/*
 * Fetches a pub-web link's resolution as a JSON GET request and sends the reply to every
 * registered RegistrationCallback. A single instance is created on the first getInstance call and
 * initialized with that Context. Callers add themselves with addCallback before resolveUrl and
 * remove themselves when called back.
 */
package com.evdenor.manager;

import android.content.Context;
import android.os.Build;
import android.webkit.WebSettings;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Request manager that resolves pub-web links.
 *
 */
class SysLinkRequestManager extends BaseRequestManager {

    private static SysLinkRequestManager instance;

    private List<RegistrationCallback> callbacks;

    static SysLinkRequestManager getInstance(Context context) {
        if (instance == null) {
            instance = new SysLinkRequestManager(context);
        }
        return instance;
    }

    private SysLinkRequestManager(Context context) {
        super.initialize(context);
    }

    @Override
    protected String getRequestName() {
        return null;
    }

    /**
     * Duplicate adds are ignored, so a callback registered twice is notified once.
     */
    void addCallback(RegistrationCallback callback) {
        if (callbacks == null) {
            callbacks = new ArrayList<>();
        }

        if (!callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    void removeCallback(RegistrationCallback callback) {
        if (callbacks != null && callbacks.contains(callback)) {
            callbacks.remove(callback);
        }
    }

    void resolveUrl(String url) {
        // WebSettings.getDefaultUserAgent exists from API 17; older devices fall back to the JVM
        // http.agent property.
        String httpUserAgent = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1
                ? WebSettings.getDefaultUserAgent(context)
                : System.getProperty("http.agent");

        final Map<String, String> requestParams = new HashMap<String, String>();
        requestParams.put("httpUserAgent", httpUserAgent);

        requestParams.put("httpRequestUrl", url);
        requestParams.put("httpRequestHeaderAccept", "application/json");
        requestParams.put("httpRequestContentType", "application/json");
        requestParams.put("httpRequestType", "GET");

        sendRequest3(requestParams);
    }

    void sendRequest3(final Map<String, String> requestParams) {
        if (requestParams == null) {
            Logger.warning("PIORSYSLinkReqM sR request params unavailable");
            return;
        }

        sendRequest(requestParams);
    }

    @Override
    public void onResponse(final HttpResponse response) {
        if (response != null && callbacks != null) {
            // Every callback gets the same response. Status 200 or 202 means success, and anything
            // else, including the -1 offline status, means failure with the body. Looping over a
            // copy stops a callback's removeCallback from causing a
            // ConcurrentModificationException.
            for (RegistrationCallback callback : new ArrayList<>(callbacks)) { // a callback removes itself when called
                if (response.getStatusCode() == 202 || response.getStatusCode() == 200) {
                    callback.onSuccess(response.getBody());
                } else {
                    callback.onFailure(response.getBody());
                }
            }
        }
    }

    @Override
    public void onConnectivityChanged(final boolean hasConnection) {
    }

}
