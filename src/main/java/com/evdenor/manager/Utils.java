/*
 * Static helpers used across the SDK: null-safe JSON string reads, Locale.US date formatting and
 * parsing, form and JSON URL-encoding of maps, permission checks and intent resolution. Many
 * methods are aliases that pass straight to one implementation, so changing that implementation
 * changes every alias.
 */
package com.evdenor.manager;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Helpers shared by the SDK: JSON reads, dates, payload encoding, permissions and intents.
 * Several callers use different names for one helper; those names delegate to it.
 */
final class Utils {
    private Utils() {
    }

    // ---- JSON ----

    /** The value under key as text, or null when the object or the value is missing. */
    static String getJsonString(JSONObject json, String key) {
        // isNull is true both for a missing key and for a JSON null, so either case gives null
        // instead of the text "null".
        return json == null || json.isNull(key) ? null : json.optString(key);
    }

    static String getStringValue(JSONObject json, String key) {
        return getJsonString(json, key);
    }

    static String getOptString(JSONObject json, String key) {
        return getJsonString(json, key);
    }

    static String getOptStringOrDefault(JSONObject json, String key, String defaultValue) {
        String value = getJsonString(json, key);
        // Only a missing value gets the default; an empty string is returned as it is.
        return value == null ? defaultValue : value;
    }

    static void prettyPrintJson(String json) {
        try {
            // The text is indented by two spaces when it parses as a JSON object; anything else,
            // arrays included, is logged unchanged.
            Logger.verbose(new JSONObject(json).toString(2));
        } catch (JSONException e) {
            Logger.verbose(json);
        }
    }

    // ---- dates ----

    static String formatDate(Date date, String pattern) {
        // Locale.US keeps digits and month names the same whatever the device language is.
        return new SimpleDateFormat(pattern, Locale.US).format(date);
    }

    static String formatDate(String pattern) {
        return formatDate(new Date(), pattern);
    }

    static String formatCurrentDate(String pattern) {
        return formatDate(pattern);
    }

    static String getCurrentDate(String pattern) {
        return formatDate(pattern);
    }

    static String getCurrentDateString(String pattern) {
        return formatDate(pattern);
    }

    /** A zone offset written "+03:00" is also read where the pattern ends in Z. */
    static Date parseDate(String text, String pattern) throws ParseException {
        if (text != null && pattern.endsWith("Z")) {
            // Drops the colon in a trailing zone offset, so "+03:00" becomes "+0300", the form the
            // Z pattern letter reads.
            text = text.replaceAll("([+-]\\d{2}):(\\d{2})$", "$1$2");
        }
        // Null text reaches parse and throws a NullPointerException, which compareTimestamps
        // catches.
        return new SimpleDateFormat(pattern, Locale.US).parse(text);
    }

    /** The time from first to second in the given unit; with no first date, the longest possible. */
    static long getDateDiff(Date first, Date second, TimeUnit unit) {
        if (first == null) {
            // Long.MAX_VALUE makes a missing first date exceed any limit a caller compares
            // against.
            return Long.MAX_VALUE;
        }
        // convert truncates toward zero, so two dates 90 seconds apart give 1 in MINUTES, and a
        // second date before the first gives a negative value.
        return unit.convert(second.getTime() - first.getTime(), TimeUnit.MILLISECONDS);
    }

    static long getTimeDifference(Date first, Date second, TimeUnit unit) {
        return getDateDiff(first, second, unit);
    }

    static int compareDates(Date first, Date second) {
        return first.compareTo(second);
    }

    /** Compares two stored timestamps; null when either can't be read. */
    static Integer compareTimestamps(String first, String second) {
        try {
            String pattern = "yyyy-MM-dd'T'HH:mm:ssZZZZZ";
            // ZZZZZ reads offsets such as "+0300", and parseDate first rewrites "+03:00" into that
            // form; the result follows Date.compareTo and is negative, zero or positive.
            return compareDates(parseDate(first, pattern), parseDate(second, pattern));
        } catch (ParseException | NullPointerException e) {
            return null;
        }
    }

    /** Back-off before the given retry: 2, 4, 8... seconds. */
    static long getRetryInterval(int retryCount) {
        // 1 shifted left by retryCount seconds, so retryCount 0 gives 1000 ms and 3 gives 8000 ms;
        // Java uses only the low six bits of a long shift count, so very large counts wrap around.
        return TimeUnit.SECONDS.toMillis(1L << retryCount);
    }

    // ---- payloads ----

    /** Drops the entries that have no value. */
    static void sanitize(Map<String, String> map) {
        // Removing through the iterator lets the map shrink while it is walked, without a
        // ConcurrentModificationException.
        Iterator<Map.Entry<String, String>> it = map.entrySet().iterator();
        while (it.hasNext()) {
            if (it.next().getValue() == null) {
                it.remove();
            }
        }
    }

    static void prepareRequestParams(Map<String, String> params) {
        sanitize(params);
    }

    /** Form encoding "k=v&k2=v2", used for POST bodies and GET queries alike. */
    static String toPayload(Map<String, String> map, boolean forQuery) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : map.entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            // Keys and values are URL-encoded as UTF-8 and a null value becomes empty, so {a="x
            // y", b=null} gives "a=x+y&b=", in the map's iteration order.
            sb.append(urlEncode(entry.getKey())).append('=').append(urlEncode(entry.getValue()));
        }
        return sb.toString();
    }

    static String encodeParams(Map<String, String> map, boolean forQuery) {
        return toPayload(map, forQuery);
    }

    /** A map as URL-encoded JSON text; decodeJsonString gives the JSON back. */
    static String encodeMap(Map<String, ?> map, boolean forQuery) {
        // new JSONObject(map) converts the values itself; the whole JSON text is then URL-encoded,
        // and decodeJsonString undoes only that URL step.
        return urlEncode(new JSONObject(map).toString());
    }

    static String mapToString(Map<String, String> map, boolean forQuery) {
        return encodeMap(map, forQuery);
    }

    static String decodeJsonString(String encoded) {
        try {
            return URLDecoder.decode(encoded, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return encoded;
        }
    }

    private static String urlEncode(String value) {
        try {
            return value == null ? "" : URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }

    static String join(List<String> values) {
        return TextUtils.join(",", values);
    }

    static void logArray(String[] values) {
        Logger.verbose(values == null ? "null" : Arrays.toString(values));
    }

    static String toLowerCase(String value) {
        return value == null ? null : value.toLowerCase(Locale.US);
    }

    /** The part of a scheme after its last '_' ("pio_abc" gives "abc"). */
    static String getSchemeSuffix(String scheme) {
        // With no '_' in the scheme, lastIndexOf returns -1 and the whole scheme is returned.
        return scheme.substring(scheme.lastIndexOf('_') + 1);
    }

    // ---- context ----

    static boolean hasPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    static boolean hasPermission(Context context, LocationPermission permission) {
        return hasPermission(context, permission.getName());
    }

    /** Makes an implicit service intent explicit; null when no service answers it. */
    static Intent resolveIntent(Context context, Intent intent) {
        List<ResolveInfo> services = context.getPackageManager().queryIntentServices(intent, 0);
        // Exactly one matching service is required; none or several give null.
        if (services == null || services.size() != 1) {
            return null;
        }
        ResolveInfo info = services.get(0);
        Intent explicit = new Intent(intent);
        // Works on a copy with the component set, so the caller's intent stays implicit.
        explicit.setComponent(new ComponentName(info.serviceInfo.packageName, info.serviceInfo.name));
        return explicit;
    }

    static String getQueryParameter(Uri uri, String key, Context context) {
        try {
            return uri == null ? null : uri.getQueryParameter(key);
        } catch (UnsupportedOperationException e) {
            return null;
        }
    }

    static boolean isValidUri(Context context, Uri uri) {
        // Any URI with a non-empty scheme passes; the context is not consulted.
        return uri != null && !TextUtils.isEmpty(uri.getScheme());
    }

    static boolean isUriSupported(Context context, Uri uri) {
        return isValidUri(context, uri);
    }

    static void dumpIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        Logger.verbose("Intent action: " + intent.getAction() + " data: " + intent.getDataString());
        Bundle extras = intent.getExtras();
        if (extras != null) {
            for (String key : extras.keySet()) {
                Logger.verbose("Intent extra " + key + ": " + extras.get(key));
            }
        }
    }

    static void processIntent(Intent intent) {
        dumpIntent(intent);
    }
}
