package com.evdenor.manager;

import java.util.List;

/**
 * Interface for notify the application about the status of fetch operation
 */
public interface FetchCallback {

    /**
     * Called when fetch is failed
     *
     * @param listName  Name of the message center list.
     * @param errorType Reason of failure
     */
    void onFetchError(final String listName, ErrorType errorType);

    /**
     * Called when fetch succeeded.
     *
     * @param listName The name of the message center list.
     * @param list     List of messages.
     */
    void onFetchSuccess(final String listName, List<Message2> list);

}
