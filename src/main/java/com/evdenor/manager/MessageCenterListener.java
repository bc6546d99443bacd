package com.evdenor.manager;

/**
 * Receives raw Message Center results. MessageCenterManager passes null as the message center name
 * for both success and failure.
 */
public interface MessageCenterListener {

    /**
     * Method invoked when the request is failed.
     *
     * @param messageCenterName Name of Message Center.
     * @param errorType         One of {@link ErrorType}
     */
    void onFailure(String messageCenterName, ErrorType errorType);

    /**
     * Method invoked when the request is completed successfully.
     *
     * @param messageCenterName Name of Message Center.
     * @param response          Message Center response represented as a {@code String}.
     */
    void onSuccess(String messageCenterName, String response);

}
