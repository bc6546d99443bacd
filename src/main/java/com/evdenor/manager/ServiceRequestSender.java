/*
 * Hands a request parameter map to PIOAPIConnectorService as JobIntentService work, with a result
 * receiver that passes the outcome on to the given ResponseListener.
 */
package com.evdenor.manager;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.JobIntentService;

import java.util.HashMap;
import java.util.Map;

/**
 * ServiceRequestSender is responsible for starting the PIOAPIConnectorService.
 *
 */
final class ServiceRequestSender {

    public void send(final Context context, final Map<String, String> data, final ResponseListener listener) {
        Utils.prepareRequestParams(data);

        // A Handler on the main looper makes the receiver's results, and so the listener calls,
        // run on the main thread.
        HttpResultReceiver resultReceiver = new HttpResultReceiver(new Handler(Looper.getMainLooper()));
        resultReceiver.addListener(listener);

        // Copied into a HashMap because Intent extras need a Serializable value.
        HashMap<String, String> requestParams = new HashMap<String, String>(data);

        Intent intent = new Intent(context, PIOAPIConnectorService.class);
        intent.putExtra("requestParams", requestParams);
        intent.putExtra("resultReceiver", resultReceiver);

        intent.setClassName(context, PIOAPIConnectorService.class.getName());
        JobIntentService.enqueueWork(context, PIOAPIConnectorService.class,
                3000, intent);
    }
}
