package com.evdenor.manager;

/**
 * Message Center Enumeration.
 */
public enum ErrorType {

    /**
     * Error empty response.
     */
    ERROR_EMPTY_RESPONSE("Empty Response Payload"),

    /**
     * Error invalid payload.
     */
    ERROR_INVALID_PAYLOAD("Invalid Response Payload"),

    /**
     * Error invalid url.
     */
    ERROR_INVALID_URL("Invalid Url"),

    /**
     * Error invalid response status.
     */
    ERROR_INVALID_RESPONSE_STATUS("Invalid Server Response"),

    /**
     * Error maximum Retry count reached.
     */
    ERROR_MAX_RETRY_COUNT_REACHED("Request timeout due to max no. of retries reached.");


    /**
     * errorMessage is fixed per constant by the constructor and is never changed after that.
     */
    private String errorMessage;
    /**
     * Enum constants are shared singletons, so a description set on one is seen by every holder of
     * that constant until the next call overwrites it.
     */
    private String errorDescription;

    /**
     * Instantiates a new Error type.
     *
     * @param message the message
     */
    ErrorType(String message) {
        this.errorMessage = message;
    }

    /**
     * Retrieve the error message.
     *
     * @return the error message
     */
    public String getErrorMessage() {
        return errorMessage;
    }

    /**
     * Retrieve the error description.
     *
     * @return the error description
     */
    public String getErrorDescription() {
        return errorDescription;
    }

    /**
     * Sets error description.
     *
     * @param description the description
     */
    protected void setErrorDescription(String description) {
        this.errorDescription = description;
    }

}
