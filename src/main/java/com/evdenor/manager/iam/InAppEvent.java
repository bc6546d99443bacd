/*
 * Mutable holder for one in-app message trigger: the event type it answers, its notification id,
 * its start and expiry timestamps kept as text, and the action URI to run. Every field starts null
 * and is filled in one at a time through the setters.
 */
package com.evdenor.manager.iam;

/**
 * An in-app message action stored per event type: its time window, notification id and action URI.
 */
public class InAppEvent {
    private String notificationId;
    private String startTs;
    private String expiryTs;
    /**
     * Raw URI text; nothing in this class parses or checks it.
     */
    private String actionUri;
    private String eventType;

    public String getNotificationId() {
        return notificationId;
    }

    public void setNotificationId(String notificationId) {
        this.notificationId = notificationId;
    }

    public String getStartTs() {
        return startTs;
    }

    public void setStartTs(String startTs) {
        this.startTs = startTs;
    }

    public String getExpiryTs() {
        return expiryTs;
    }

    public void setExpiryTs(String expiryTs) {
        this.expiryTs = expiryTs;
    }

    public String getActionUri() {
        return actionUri;
    }

    public void setActionUri(String actionUri) {
        this.actionUri = actionUri;
    }

    public String getEventType() {
        return eventType;
    }

    public void setEventType(String eventType) {
        this.eventType = eventType;
    }
}
