/*
 * Runs one HTTP call per queued work item from a map of string parameters and hands the outcome to
 * the caller's ResultReceiver as a result code plus a Bundle. The result code is the HTTP status,
 * or -1 when opening, writing or reading threw. The Bundle carries the body or the error text. It
 * also echoes back the request's content type and extra data, so the caller can tell which request
 * the answer belongs to.
 */
package com.evdenor.manager;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.JobIntentService;
import android.support.v4.os.ResultReceiver;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * Makes the HTTP call described by the "requestParams" map and answers the "resultReceiver" with
 * the HTTP status (-1 when the call failed) and the response body.
 */
public class PIOAPIConnectorService extends JobIntentService {

    @Override
    protected void onHandleWork(@NonNull Intent intent) {
        @SuppressWarnings("unchecked")
        Map<String, String> params = (Map<String, String>) intent.getSerializableExtra("requestParams");
        ResultReceiver receiver = intent.getParcelableExtra("resultReceiver");
        int status;
        String body;
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(params.get("httpRequestUrl")).openConnection();
            connection.setRequestMethod(params.get("httpRequestType"));
            setHeader(connection, "Content-Type", params.get("httpRequestContentType"));
            setHeader(connection, "Accept", params.get("httpRequestHeaderAccept"));
            setHeader(connection, "User-Agent", params.get("httpUserAgent"));
            String payload = params.get("payload");
            // Only a POST with a payload gets a request body; other methods, or a null payload,
            // send none.
            if ("POST".equals(params.get("httpRequestType")) && payload != null) {
                connection.setDoOutput(true);
                OutputStream out = connection.getOutputStream();
                out.write(payload.getBytes("UTF-8"));
                out.close();
            }
            status = connection.getResponseCode();
            // A status of 400 or more has its body on the error stream; when that stream is null,
            // read returns null and httpResultData is null.
            body = read(status < 400 ? connection.getInputStream() : connection.getErrorStream());
        } catch (IOException | RuntimeException e) {
            Logger.warning("PIOAPIC oHW " + e);
            status = -1;
            // String.valueOf turns an exception that has no message into the text "null".
            body = String.valueOf(e.getMessage());
        } finally {
            if (connection != null) {
                // Disconnects in finally, so the connection is released on success and on failure
                // alike.
                connection.disconnect();
            }
        }
        Bundle result = new Bundle();
        result.putString("httpResultData", body);
        result.putString("httpRequestContentType", params.get("httpRequestContentType"));
        result.putString("httpRequestExtraData", params.get("httpRequestExtraData"));
        receiver.send(status, result);
    }

    private static void setHeader(HttpURLConnection connection, String name, String value) {
        // A missing or empty value leaves the header unset instead of sending it empty.
        if (!TextUtils.isEmpty(value)) {
            connection.setRequestProperty(name, value);
        }
    }

    private static String read(InputStream in) throws IOException {
        if (in == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        // Copies in 4096-byte chunks until read returns -1 at the end of the stream.
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toString("UTF-8");
    }
}
