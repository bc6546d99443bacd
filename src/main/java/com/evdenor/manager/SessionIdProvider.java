package com.evdenor.manager;

import java.util.UUID;

/**
 * SessionIDProvider will be responsible for generating the session id to be passed in various service call by SDK.
 *
 */
enum SessionIdProvider {
    INSTANCE;

    /**
     * Returns a fresh random UUID on every call. Nothing is cached.
     */
    protected String getSessionId() {
        return generateSessionID();
    }


    protected String generateSessionID() {
        return UUID.randomUUID().toString();
    }

}
