/*
 * Builds the common base object sent with every network request: device id, device description,
 * method name, tracker id, language code, app version and a signature. The device id, device
 * description, app version and signature are each computed once and then kept in static fields for
 * the life of the process. The method name, tracker id and language code are read fresh on each
 * call. createRequest is the single entry point. The signature step reads the device id and app
 * version through the same caches, so the signed values always match the ones sent.
 */
package pro.bacca.uralairlines.networking;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import pro.bacca.nextVersion.core.network.requestObjects.common.JsonDeviceInfo;
import pro.bacca.nextVersion.core.network.requestObjects.common.JsonRequestBase;
import pro.bacca.uralairlines.App;
import pro.bacca.uralairlines.preferences.LocaleManager;
import pro.bacca.uralairlines.utils.CommonUtils;
import pro.bacca.uralairlines.utils.analytics.EvdenorTracker;

public class RequestBuilder {

    /**
     * Process-wide caches filled lazily; null means not yet computed, so a computation that yields
     * null is simply retried on the next call.
     */
    private static String appVersion;
    private static String deviceId;
    private static String signature;

    /**
     * Built from the Context passed on the first call and reused afterwards, even if the screen
     * later rotates.
     */
    private static JsonDeviceInfo deviceInfo;
    
    private static JsonDeviceInfo buildDeviceInfo(Context context) {
        if (deviceInfo != null)
            return deviceInfo;
        // Format is the release name, "//api", then the SDK level; the maker and model below use
        // the same "//" separator.
        String systemVersion =  Build.VERSION.RELEASE + "//api" + Build.VERSION.SDK_INT;
        String deviceName = Build.MANUFACTURER + "//" + Build.MODEL;

        Display display = ((WindowManager)context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        DisplayMetrics displaymetrics = new DisplayMetrics();
        display.getMetrics(displaymetrics);

        int screenWidthPx = 0;
        double screenWidthDpi = 0;
        int screenHeightPx = 0;
        double screenHeightDpi = 0;

        // The longer side is always reported as the width
        if (displaymetrics.widthPixels > displaymetrics.heightPixels) {
            screenWidthPx = displaymetrics.widthPixels;
            screenWidthDpi = displaymetrics.xdpi;
            screenHeightPx = displaymetrics.heightPixels;
            screenHeightDpi = displaymetrics.ydpi;
        } else {
            // Portrait or square screen: e.g. 1080 wide by 1920 tall is reported as width 1920
            // with ydpi and height 1080 with xdpi, so the result does not depend on orientation at
            // the first call.
            screenHeightPx = displaymetrics.widthPixels;
            screenHeightDpi = displaymetrics.xdpi;
            screenWidthPx = displaymetrics.heightPixels;
            screenWidthDpi = displaymetrics.ydpi;
        }

        deviceInfo = new JsonDeviceInfo("ANDROID", true,
                systemVersion, deviceName, screenWidthPx, screenWidthDpi, screenHeightPx, screenHeightDpi);
        return deviceInfo;
    }

    public static JsonRequestBase createRequest(Context context, String method) {
        JsonDeviceInfo deviceInfo = buildDeviceInfo(context);
        // May be null if signing failed, in which case the request carries a null signature.
        String sign = getSignature(context);
        JsonRequestBase requestBase = new JsonRequestBase(getDeviceId(), deviceInfo, method, EvdenorTracker.getEvdenorDeviceId(),
                LocaleManager.getLanguageCode(), getAppVersion(context), sign);
        return requestBase;
    }

    private static String getDeviceId() {
        if (deviceId == null) {
            deviceId = App.getAppComponents().getUid();
        }
        return deviceId;
    }

    private static String getSignature(Context context) {
        if (signature == null) {
            signature = computeSignature(context);
        }
        return signature;
    }

    // Signs the device id followed by the app version with the embedded private key
    private static String computeSignature(Context context) {
        try {
            String key = "RSA_PRIVATE_KEY_PLACEHOLDER";
            String deviceId = getDeviceId();
            // The device id and version name are joined with no separator, and the same two values
            // are sent in the request beside the signature.
            String message = deviceId + getAppVersion(context);
            String signed = CommonUtils.signWithRsa(key, message);
            return signed;
        } catch (Exception e) {
            // Any failure is logged and gives null, which getSignature does not keep, so signing
            // is tried again on the next request.
            timber.log.Timber.i(e, "getSignature failed");
            return null;
        }
    }

    private static String getAppVersion(Context context) {
        if (appVersion == null) {
            appVersion = CommonUtils.getAppVersionName(context);
        }
        return appVersion;
    }

}
