package com.evdenor.manager;

/**
 * Result of a request to the push server: the response body on success, the error text otherwise.
 */
interface RegistrationCallback {
    void onSuccess(String response);

    void onFailure(String response);
}
