package com.evdenor.manager;

/**
 * List of all supported http request types
 *
 */
public enum RequestType {
    /**
     * Passed to EvdeNorConfig.getURLForRequestType to choose an endpoint URL.
     */
    TYPE_REGISTER,
    TYPE_UNREGISTER,
    TYPE_ENGAGEMENT,
    TYPE_MESSAGE_CENTER,
    TYPE_BATCH,
    TYPE_EMAIL_CONVERSION,
    TYPE_CONVERSION,
    TYPE_CRASH_REPORT,
    TYPE_INAPP_MSG,
    TYPE_GEOFENCE_BEACON;

}
