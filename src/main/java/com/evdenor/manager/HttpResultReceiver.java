package com.evdenor.manager;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;

import java.util.ArrayList;
import java.util.List;

public final class HttpResultReceiver extends android.support.v4.os.ResultReceiver {
    /**
     * Listeners are notified in the order added. Duplicates are not filtered out.
     */
    private List<ResponseListener> listeners = new ArrayList<>();

    /**
     * Create a new ResultReceiver to receive results.  Your
     * {@link #onReceiveResult} method will be called from the thread running
     * <var>handler</var> if given, or from an arbitrary thread if null.
     *
     * @param handler Handler on whose thread results are delivered
     */
    @SuppressLint("RestrictedApi")
    public HttpResultReceiver(Handler handler) {
        super(handler);
    }

    void addListener(ResponseListener callback) {
        listeners.add(callback);
    }

    @Override
    protected void onReceiveResult(int resultCode, Bundle resultData) {
        // resultData must be non-null. Any absent key yields a null field in the response.
        String httpResult = resultData.getString("httpResultData");
	String httpReqType = resultData.getString("httpRequestContentType");
        String httpReqExtraData = resultData.getString("httpRequestExtraData");
        if (listeners != null) {
            for (ResponseListener responseListener : listeners) {
                // Each listener gets its own HttpResponse instance, so changes one listener makes
                // are not seen by another.
                HttpResponse httpResponse = new HttpResponse();
                httpResponse.setStatusCode(resultCode);
                httpResponse.setBody(httpResult);
                httpResponse.setTag(httpReqType);
                httpResponse.setExtra(httpReqExtraData);
                responseListener.onResponse(httpResponse);
            }
        }
    }
}
