/*
 * Sends register and unregister calls as form-encoded POST requests through BaseRequestManager and
 * reports the result to a single RegistrationCallback. sendRequest2 fills in the URL, method and
 * content type, and keeps a copy of the parameters for resending when connectivity returns.
 * onResponse clears that copy and maps the status code to onSuccess or onFailure.
 */
package com.evdenor.manager;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * Registration Manager
 *
 */
public final class RegistrationRequestManager extends BaseRequestManager {

    private Object baseClassMarker = BaseRequestManager.class;

    private static RegistrationRequestManager instance;

    private RegistrationCallback listener;

    private Map<String, String> requestParams = new HashMap<String, String>();

    private RegistrationRequestManager() {
    }

    public static RegistrationRequestManager getInstance() {
        if (instance == null) {
            instance = new RegistrationRequestManager();
        }
        return instance;
    }

    @Override
    public void initialize(Context context) {
        super.initialize(context);
    }

    public void setListener(RegistrationCallback listener) {
        this.listener = listener;
    }

    @Override
    protected String getRequestName() {
        Logger.debug("PIORegReqM gRU Wrong variant called");
        return null;
    }

    /**
     * Expects registration_type to be present. The value registration, in any case, selects the
     * register endpoint; every other value selects unregister.
     */
    private String getRequestUrl(final Map<String, String> params) {
        String url = null;
        if (params.get("registration_type").equalsIgnoreCase("registration")) {
            url = EvdeNorConfig.INSTANCE.getURLForRequestType(RequestType.TYPE_REGISTER);
        } else {
            url = EvdeNorConfig.INSTANCE.getURLForRequestType(RequestType.TYPE_UNREGISTER);
        }
        return url;
    }


    void sendRequest2(final Map<String, String> requestParams) {
        if (requestParams == null) {
            Logger.warning("PIORegReqM sR request params unavailable");
            return;
        }
        // These entries are written into the caller's own map, and the copy below includes them,
        // so a resend from onConnectivityChanged reuses the same URL and method.
        requestParams.put("httpRequestUrl", getRequestUrl(requestParams));
        requestParams.put("httpRequestType", "POST");
        requestParams.put("httpRequestContentType", "application/x-www-form-urlencoded");
        if (this.requestParams != null) {
            this.requestParams.clear();
        }
        this.requestParams = new HashMap<String, String>(requestParams);
        sendRequest(requestParams);
    }

    @Override
    public void onResponse(final HttpResponse response) {
        if (response != null) {
            // Clears the pending copy, so a later connectivity change does not resend this
            // request.
            requestParams.clear();

            // Only 200 and 202 count as success. The -1 offline status and all other codes go to
            // onFailure, with the body as the reason.
            if (response.getStatusCode() == 202 || response.getStatusCode() == 200) {
                Logger.debug("PIORegReqM oS " + response.getBody());
                notifyListener(true, response.getBody());
            } else {
                Logger.error("PIORegReqM oF " + response.getBody());
                notifyListener(false, response.getBody());
            }
        }
    }

    private void notifyListener(boolean success, String data) {
        if (listener != null) {
            if (success) {
                listener.onSuccess(data);
            } else {
                listener.onFailure(data);
            }
        }
    }

    @Override
    public void onConnectivityChanged(final boolean hasConnection) {
        // This resends only when hasConnection says the connection is back. Offline, sendRequest
        // answers with a -1 response.
        if (hasConnection && requestParams != null && !requestParams.isEmpty()) {
            sendRequest(requestParams);
        }
    }

}
