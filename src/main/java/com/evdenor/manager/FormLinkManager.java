package com.evdenor.manager;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * PIOFormLinkManager class is responsible to handle the form link request.
 * <p/>
 */
class FormLinkManager extends BaseRequestManager {

    private String formUrl;
    private boolean requesting;
    private ResultCallback listener;

    @Override
    protected String getRequestName() {
        return null;
    }

    /**
     * Sets the listener.
     * 
     * @param listener
     *            the new listener
     */
    public void setListener(ResultCallback listener) {
        this.listener = listener;
    }

    /**
     * Request form link.
     * 
     * @param link
     *            the link
     * @param extra
     *            the extra
     */
    public synchronized void requestFormLink(String link,String extra) {
        // A null or empty link sends nothing and fails at once with a null body.
        if (!TextUtils.isEmpty(link)) {

            Map<String, String> params = new HashMap<String, String>();
            params.put("httpRequestUrl", link);
            params.put("httpRequestType", "GET");
            params.put("httpRequestExtraData", extra);

            sendRequest(params);

        } else {
            notifyResult(false, null, "Form link is invalid",extra);
        }
    }

    private void notifyResult(boolean success, String string, String message, String extra) {
        // Without a listener the result is discarded. Only the body and extra reach the listener.
        if (listener != null) {
            HttpResponse httpResponse = new HttpResponse();
            httpResponse.setBody(string);
            if(success) {
                listener.onSuccess(httpResponse, extra);
            }else {
                listener.onFailure(httpResponse,extra);
            }
        }

    }

    /**
     * This method is implemented to listen to network connectivity change events.
     *
     * @param isConnected true if network is connected else false
     */
	@Override
	public void onConnectivityChanged(boolean isConnected) {

	}

    @Override
    public void onResponse(HttpResponse httpResponse) {
        Logger.debug("PIOFCRM oR FormLink response ::"+httpResponse.getBody());
        if (httpResponse != null) {

            // Any response clears the in-flight flag, whatever its status.
            requesting = false;
            // extra is handed back to the listener as its second argument.
            String extra = httpResponse.getExtra();
            // Both 200 and 202 count as success, and the body is kept as the form URL. Other
            // statuses fail with the body passed along.
            if (200 == httpResponse.getStatusCode() || 202 == httpResponse.getStatusCode()) {

                Logger.debug("PIOIAMReqM oS IAM Received Successfully");
                formUrl = httpResponse.getBody();
                notifyResult(true, formUrl, null, extra);
            } else {
                Logger.verbose("PIOIAMReqM oF " + httpResponse.getBody());
                notifyResult(false, null, httpResponse.getBody(),extra);
            }
        }
    }
}
