/*
 * Issues the single GET for message center content and turns the HTTP outcome into
 * ResponseCallback calls. requestMessages stores the parameter, builds the URL through
 * getRequestName and sends the request with its settings passed as a map; onResponse later clears
 * the in-progress flag and routes 200 or 202 to onResponseSuccess and any other status to
 * onResponseFailure. The requestInProgress flag is the state shared between these two calls.
 */
package com.evdenor.manager;

import android.content.Context;
import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

final class MessageCenterRequestManager extends BaseRequestManager {

    private String requestParam;
    private ResponseCallback listener;
    private boolean requestInProgress;
    private String lastResponse;

    @Override
    public void onConnectivityChanged(boolean connected) {
    }

    @Override
    public void initialize(Context context) {
        super.initialize(context);
    }

    public void setListener(ResponseCallback listener) {
        this.listener = listener;
    }

    public void requestMessages(String param) {
        // Calls made while a request is outstanding are dropped, not queued; the flag is cleared
        // only in onResponse when a non-null response arrives.
        if (requestInProgress) {
            Logger.verbose("PIOMCReqM fMFMC Request already in progress... ignoring the new request");
            return;
        }
        requestParam = param;
        String requestUrl = getRequestName();
        // An empty URL reports a failure at once without setting the in-progress flag, so a later
        // call can try again.
        if (!TextUtils.isEmpty(requestUrl)) {
            requestInProgress = true;
            Map<String, String> queryParams = new HashMap<>();
            queryParams.put("httpRequestUrl", requestUrl);
            queryParams.put("httpRequestHeaderAccept", "application/json");
            queryParams.put("httpRequestType", "GET");

            sendRequest(queryParams);
        } else {
            notifyListener(false, null, "Message Center not supported", null);
        }
    }

    @Override
    public void onResponse(HttpResponse response) {
        if (response != null) {
            requestInProgress = false;
            // Only 200 and 202 count as success; the response tag is forwarded either way.
            if (response.getStatusCode() == 200 ||
                    response.getStatusCode() == 202) {
                Logger.debug("PIOMCReqM oS MC Received Successfully");
                lastResponse = response.getBody();
                notifyListener(true, lastResponse, null, response.getTag());
            } else {
                Logger.verbose("PIOMCReqM oF " + response.getBody());
                notifyListener(false, null, response.getBody(), response.getTag());
            }

        }
    }

    @Override
    protected String getRequestName() {
        String msgCenterUrl = EvdeNorConfig.INSTANCE.composeMessageCenterUrl(context, RequestType.TYPE_MESSAGE_CENTER);
        if (TextUtils.isEmpty(msgCenterUrl)) {
            return msgCenterUrl;
        }
        try {
            // The parameter is URL-encoded and appended directly to the composed URL; ORCL_RI_ALL
            // holds only letters and underscores, so it is appended unchanged. An empty base URL
            // is returned as is.
            msgCenterUrl = msgCenterUrl + (TextUtils.isEmpty(requestParam) ? "" : URLEncoder.encode(requestParam, "UTF-8"));
        } catch (UnsupportedEncodingException ex) {
            Logger.debug("PIOMCReqM gRU error: " + ex.getMessage());
        }
        return msgCenterUrl;
    }

    /**
     * Wraps the outcome in a new HttpResponse carrying only the body and tag given here.
     */
    private void notifyListener(boolean success, String body, String errorType, String requestTag) {
        if (listener != null) {
            HttpResponse response = new HttpResponse();
            response.setBody(body);
            response.setTag(requestTag);
            if (success) {
                listener.onResponseSuccess(response);
                return;
            }
            listener.onResponseFailure(response);
        }
    }
}
