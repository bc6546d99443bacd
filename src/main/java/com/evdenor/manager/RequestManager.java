/*
 * Sends engagement and conversion requests through BaseRequestManager and passes each response on
 * to the registered callbacks. sendRequest turns a parameter map into an HTTP request description
 * by adding content type, method and URL keys, with the URL looked up in EvdeNorConfig per request
 * type. onResponse treats status 200 or 202 as success and any other status as failure. A single,
 * lazily created instance holds the callback list.
 */
package com.evdenor.manager;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * This class will send the outgoing engagement and
 * conversion requests to the server
 *
 */
class RequestManager extends BaseRequestManager {
    private static RequestManager instance;

    private List<RegistrationCallback> listeners;

    private RequestManager(Context context) {
        super.initialize(context);

        if (listeners == null) {
            listeners = new ArrayList<>();
        }
    }
    static RequestManager getInstance(Context context) {
        if (instance == null) {
            instance = new RequestManager(context);
        }
        return instance;
    }

    /**
     * Adds a callback to be notified on successful or unsuccessful
     * requests
     */
    void addListener(RegistrationCallback callback) {
        if (listeners == null) {
            Logger.warning("PIOEngReqM rCL call init first");
            return;
        }
        // Duplicates are skipped, so each callback is notified once per response.
        if (!listeners.contains(callback))
            listeners.add(callback);
    }

    void sendRequest(Map<String, String> param, RequestType requestType) {
        if (param == null) {
            Logger.warning("PIOEngReqM sR request params unavailable");
            return;
        }

        String url = getRequestUrl(requestType);
        // These keys are added to the caller's map in place, alongside its payload.
        param.put("httpRequestContentType", "application/x-www-form-urlencoded");
        param.put("httpRequestType", "POST");
        // Email conversions move the encoded payload into the query string and use GET: URL U with
        // payload a=1 becomes U?a=1, and no payload key is left.
        if (requestType == RequestType.TYPE_EMAIL_CONVERSION) {
            // append payload params to url and GET
            url = url + "?" + param.get("payload");
            param.remove("payload");
            param.put("httpRequestType", "GET");
        }
        param.put("httpRequestUrl", url);
        super.sendRequest(param);
    }
    private String getRequestUrl(RequestType requestType) {
        return EvdeNorConfig.INSTANCE.getURLForRequestType(requestType);
    }

    @Override
    protected String getRequestName() {
        // engagement url used as request name
        return EvdeNorConfig.INSTANCE
                .getURLForRequestType(RequestType.TYPE_ENGAGEMENT);
    }

    @Override
    public void onResponse(HttpResponse response) {
        if (response != null && listeners != null) {
            for (RegistrationCallback listener : listeners) {
                // Every listener gets the body. Only 200 and 202 count as success.
                if (response.getStatusCode() == 200 || response.getStatusCode() == 202) {
                    Logger.debug("PIOEngReqM oS " + response.getBody());
                    listener.onSuccess(response.getBody());
                } else {
                    Logger.warning("PIOEngReqM oF " + response.getBody());
                    listener.onFailure(response.getBody());
                }
            }
        }
    }

    @Override
    public void onConnectivityChanged(boolean isAvailable) {
        // no op
    }
}
