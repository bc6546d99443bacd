/*
 * Shared base for request managers. initialize stores the Context and subscribes the instance to
 * ConnectivityMonitor. sendRequest either passes a checked parameter map to ServiceRequestSender,
 * with this instance as the listener, or reports an offline failure straight to the subclass's
 * onResponse.
 */
package com.evdenor.manager;

import android.content.Context;

import java.util.Map;

/**
 * BaseRequestManager is responsible for common functionality related to http
 * requests.
 *
 */
abstract class BaseRequestManager implements ResponseListener, ConnectivityListener {

    protected abstract String getRequestName();

    protected Context context;

    /**
     * Must run before sendRequest, which passes this context on to ServiceRequestSender.
     */
    public void initialize(final Context context) {
        this.context = context;
        ConnectivityMonitor.INSTANCE.init(context);
        ConnectivityMonitor.INSTANCE.registerConnectivityChangeListener(this);
    }

    void sendRequest(final Map<String, String> requestParams) {
        if (ConnectivityMonitor.INSTANCE.hasInternetConnection()) {
            if (requestParams == null) {
                Logger.warning("PIOReqM request params unavailable");
                return;
            }
            if (!requestParams.containsKey("httpRequestType")) {
                Logger.warning("PIOReqM request type unavailable");
                return;
            }
            if (!requestParams.containsKey("httpRequestUrl")) {
                Logger.warning("PIOReqM request url unavailable");
                return;
            }
            Logger.info("PIOReqM s Request now in progress");
            new ServiceRequestSender().send(context, requestParams, this);
        } else {
            // Offline, a made-up response with status -1 is delivered at once, before any
            // parameter checks, so even a null map gets a failure callback.
            HttpResponse response = new HttpResponse();
            response.setBody("No internet connection available");
            response.setStatusCode(-1);
            onResponse(response);
        }
    }
}
