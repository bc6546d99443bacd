/*
 * Issues a GET for in-app messages and reports the outcome to one listener. fetch builds the URL
 * from EvdeNorConfig and passes it to sendRequest, together with the Accept and method values, as
 * a header map. The reply arrives in onResponse, which classifies it and calls notifyResult. The
 * requestInProgress flag links the two steps: it is set before sending and cleared in onResponse,
 * and while it is set, further fetch calls return at once.
 */
package com.evdenor.manager;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * This class is used to make a 'GET' request to fetch the In-app messages.
 */
class InAppFetchRequest extends BaseRequestManager {

    private ResponseCallback listener;
    private String responseBody;
    private boolean requestInProgress;

    public void setListener(ResponseCallback listener) {
        this.listener = listener;
    }

    public void fetch() {
        if (requestInProgress) {
            Logger.verbose("PIOIAMMReqM fIAMM Request already in progress... ignoring the new request");
            return;
        }
        String requestUrl = getRequestName();
        if (TextUtils.isEmpty(requestUrl)) {
            // An empty URL is reported as a failure with status 0 and no tag, and
            // requestInProgress is left unchanged.
            notifyResult(false, null, "IAM Fetch not supported", null, 0);
        } else {
            requestInProgress = true;
            Map<String, String> headers = new HashMap<>();
            headers.put("httpRequestUrl", requestUrl);
            headers.put("httpRequestHeaderAccept", "application/json");
            headers.put("httpRequestType", "GET");
            sendRequest(headers);
        }
    }

    /**
     * Only the body, tag and HTTP status are copied into the new response passed to the listener.
     */
    private void notifyResult(boolean success, String response, String errorMessage, String tag, int statusCode) {
        // With no listener set, the result is dropped without notice.
        if (listener != null) {
            HttpResponse result = new HttpResponse();
            result.setBody(response);

            result.setTag(tag);
            result.setStatusCode(statusCode);

            if (success) {
                listener.onResponseSuccess(result);
            } else {
                listener.onResponseFailure(result);
            }
        }
    }

    @Override
    protected String getRequestName() {
        String requestUrl =  EvdeNorConfig.INSTANCE.composeIAMFetchUrl(context, RequestType.TYPE_INAPP_MSG);
        Logger.info("IAM Pull requestUrl ::" + requestUrl);
        return requestUrl;
    }

    @Override
    public void onResponse(HttpResponse httpResponse) {
        if (httpResponse != null) {
            requestInProgress = false;
            // Only 200 and 202 count as success. On failure the server body goes to the log and
            // into errorMessage, which notifyResult does not copy, so the listener receives a null
            // body.
            if (httpResponse.getStatusCode() == 200 || httpResponse.getStatusCode() == 202) {
                Logger.debug("PIOIAMReqM oS IAM Received Successfully");
                responseBody = httpResponse.getBody();
                notifyResult(true, responseBody, null, httpResponse.getTag(), httpResponse.getStatusCode());
            } else {
                Logger.verbose("PIOIAMReqM oF " + httpResponse.getBody());
                notifyResult(false, null, httpResponse.getBody(), httpResponse.getTag(), httpResponse.getStatusCode());
            }
        }
    }

    @Override
    public void onConnectivityChanged(boolean connected) {
    }
}
