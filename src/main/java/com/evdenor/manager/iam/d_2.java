package com.evdenor.manager.iam;

/**
 * How an in-app message is shown: a popup, a full screen page or a banner.
 */
public enum d_2 {
    ALERT, FULLSCREEN, BANNER
}
