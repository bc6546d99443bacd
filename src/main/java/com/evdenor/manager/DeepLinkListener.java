package com.evdenor.manager;

/**
 * Listener notified about the result of link resolution.
 *
 */
public interface DeepLinkListener {

    /**
     * Called when link resolution fails.
     *
     * @param url Url originally tapped
     * @param reason Reason for failure.
     */
    void onLinkResolved(String url, String reason);

    /**
     * Called when link is processed.
     *
     * @param url Url originally tapped
     * @param deeplink Resolved deeplink url
     * @param weblink Resolved weblink url
     */
    void onDeepLinkResolved(String url, String deeplink, String weblink);
}
