package com.evdenor.manager;

/**
 * Told whether a registration or engagement request succeeded.
 */
public interface EvdeNorListener {
    void onSuccess();

    void onFailure(String reason);
}
