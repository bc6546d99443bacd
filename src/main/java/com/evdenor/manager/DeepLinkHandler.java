/*
 * Sends a tapped link either to the system or to registered DeepLinkListener objects. A link with
 * a scheme other than http or https counts as a custom URI. An http(s) link whose path is
 * /pub/pacc or /pub/pcc is resolved asynchronously through SysLinkRequestManager, with this
 * handler as its callback, and the JSON reply supplies a deep link and a web link. At each branch
 * the stored executeRsysWebUrl flag decides whether listeners hear the outcome or an ACTION_VIEW
 * activity is started. The url, link and failureReason fields carry state from handleUrl to the
 * later callbacks.
 */
package com.evdenor.manager;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Hander to handle deep links.
 *
 */
public class DeepLinkHandler implements RegistrationCallback {

    private static DeepLinkHandler instance;
    private Context context;

    private String url;
    private String failureReason;

    private String deepLinkUrl;
    private String webLinkUrl;

    private List<DeepLinkListener> listeners;
    private PersistenceManager persistenceManager;

    private DeepLinkHandler(Context context) {
        this.context = context;
        persistenceManager = new PersistenceManager(context);

        if (listeners == null) {
            listeners = new ArrayList<>();
        }
    }

    /**
     * Process-wide singleton: the Context from the first call is kept, and later arguments are
     * ignored.
     */
    public static DeepLinkHandler getInstance(Context context) {
        if (instance == null) {
            instance = new DeepLinkHandler(context);
        }
        return instance;
    }

    /**
     * Handle deep link.
     *
     * @param url  - Deep Link Uri to be handled.
     */
    public void handleUrl(String url) {
        // TextUtils.isEmpty covers both null and empty, so nothing is stored or opened.
        if (TextUtils.isEmpty(url)) {
            Logger.error("PIORHH fDFWU Url is empty");
            return;
        }

        this.url = url;

        // Example: a link whose scheme is myapp takes this branch, while an https link with path
        // /pub/pcc, or a link with no scheme, goes to resolvePubWebUrl.
        if (isCustomUri(url)) {
            Logger.debug("PIORHH fDUFW custom uri: " + url);

            if (isRsysWebUrlExecutable()) {
                notifyListeners(true);
            } else {
                openCustomUri(url);
            }

        } else {
            Logger.debug("PIORHH fDUFW non-custom uri: " + url);
            resolvePubWebUrl(url);
        }
    }

    /**
     * Resolve pub web url into deep link if it is a pub-web url.
     * @param url
     */
    private void resolvePubWebUrl(String url) {
        // The reply arrives later in onSuccess or onFailure, and both of them unregister this
        // handler again.
        if (isPubWebUrl(url)) {
            Logger.debug("PIORHH fDFWU Resolving pub-web url: " + url);

            // resolve pub-web Url
            SysLinkRequestManager.getInstance(context).addCallback(this);
            SysLinkRequestManager.getInstance(context).resolveUrl(url);
        } else {
            Logger.debug("PIORHH fDFWU " + url + " is not a Exampleco pub-web Url");

            // A plain web link is never fetched. With the flag set, listeners get the failure
            // callback; otherwise the link is opened.
            if (isRsysWebUrlExecutable()) {
                // notify listener
                notifyListeners(false);
            } else {
                openCustomUri(url);
            }
        }
    }

    /**
     * Open Custom Uri
     *
     * @param url
     */
    public void openCustomUri(String url) {
        // NEW_TASK is needed because the stored Context may not be an Activity. CLEAR_TOP with
        // SINGLE_TOP reuses a matching activity already in the task instead of stacking another
        // one.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            intent.addFlags(Intent.FLAG_ACTIVITY_RETAIN_IN_RECENTS);
        }

        // When no installed app accepts the URI, the error is only logged and callers are not
        // told.
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Logger.error("Incorrect Custom URI link: " + url);
            Logger.debug("PIORHH oU No application found to handle " + url);
            Logger.debug("PIORHH oU " + e.getMessage());
        }
    }

    /**
     * Matches only the exact paths /pub/pacc or /pub/pcc, ignoring case and host. A trailing slash
     * or a longer path returns false.
     */
    private boolean isPubWebUrl(String url) {
        Uri uri = Uri.parse(url);

        Logger.debug("PIORHH iPWU url: " + url);
        if (uri == null) {
            return false;
        }

        String path = uri.getPath();
        Logger.debug("PIORHH iPWU url path: " + path);

        if (TextUtils.isEmpty(path)) {
            return false;
        }

        if ("/pub/pacc".equalsIgnoreCase(path) || "/pub/pcc".equalsIgnoreCase(path)) {
            return true;
        }

        return false;
    }

    /**
     * Any non-empty scheme other than http or https counts as custom. A URI with no scheme is
     * treated as a web link.
     */
    private boolean isCustomUri(String url) {
        Uri uri = Uri.parse(url);

        if (uri == null) {
            return false;
        }

        String scheme = uri.getScheme();
        Logger.debug("PIORHH iCU uri: " + uri + ", scheme: " + scheme);

        if (!TextUtils.isEmpty(scheme)) {
            return !("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme));
        }

        return false;
    }

    /**
     * Check if the web link should be executed or not.
     *
     * @return True - If the weblink needs to be executed. False- if it needs to be ignored.
     */
    public boolean isRsysWebUrlExecutable() {
        return persistenceManager.getBoolean("executeRsysWebUrl");
    }

    private void notifyListeners(boolean isSuccess) {
        Logger.verbose("PIORHH nL success: "  + isSuccess);
        if (listeners == null) {
            Logger.error("PIORHH nL call init first");
            return;
        }

        Logger.verbose("PIORHH nL listener count: " + listeners.size());
        // On success each listener gets the tapped url with the resolved links; on failure it gets
        // the tapped url with failureReason.
        for (DeepLinkListener listener : listeners) {
            Logger.verbose("PIORHH nL listener: " + listener);

            if (isSuccess) {
                listener.onDeepLinkResolved(url, deepLinkUrl, webLinkUrl);
            } else {
                listener.onLinkResolved(url, failureReason);
            }
        }
    }

    @Override
    public void onSuccess(String response) {
        SysLinkRequestManager.getInstance(context).removeCallback(this);

        if (TextUtils.isEmpty(response)) {
            Logger.debug("PIORHH oS empty response received");

            failureReason = "Empty Response Payload";

            // With the flag off, an empty or unparseable reply ends silently: nothing is opened
            // and no listener is told.
            if (isRsysWebUrlExecutable()) {
                notifyListeners(false);
            }

            return;
        }

        try {
            JSONObject jsonObject = new JSONObject(response);

            deepLinkUrl = Utils.getStringValue(jsonObject, "mobileDeepLinkUrl");
            webLinkUrl = Utils.getStringValue(jsonObject, "webLinkUrl");

            Logger.verbose("PIORHH oS Deeplink: " + deepLinkUrl + ", Weblink: " + webLinkUrl);

            // With the flag off, the deep link wins over the web link, and nothing happens when
            // both are empty. Example: an empty mobileDeepLinkUrl with a non-empty webLinkUrl
            // opens the web link.
            if (isRsysWebUrlExecutable()) {
                // notify listener
                notifyListeners(true);
            } else if (!TextUtils.isEmpty(deepLinkUrl)) {
                // execute deeplink
                openCustomUri(deepLinkUrl);
            } else if (!TextUtils.isEmpty(webLinkUrl)) {
                // execute weblink
                openCustomUri(webLinkUrl);
            }
        } catch (JSONException e) {
            e.printStackTrace();

            failureReason = e.getMessage();

            if (isRsysWebUrlExecutable()) {
                notifyListeners(false);
            }
        }
    }

    @Override
    public void onFailure(String reason) {
        Logger.debug("PIORHH oF reason: " + reason);

        SysLinkRequestManager.getInstance(context).removeCallback(this);
        // For an offline request, the reason is the no-connection body that BaseRequestManager
        // puts in its -1 response.
        failureReason = reason;

        if (isRsysWebUrlExecutable()) {
            notifyListeners(false);
        }
    }
}
