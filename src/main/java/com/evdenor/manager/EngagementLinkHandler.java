package com.evdenor.manager;

/**
 * Handles the links resolved for an engagement instead of the default ACTION_VIEW.
 */
public interface EngagementLinkHandler {
    void handle(String deeplink, String weblink);
}
