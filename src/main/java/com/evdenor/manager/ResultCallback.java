package com.evdenor.manager;

/**
 * This is a internal use only
 * 
 */
interface ResultCallback {

    /**
     * FormLinkManager passes the request's extra data here as requestName.
     */
    void onSuccess(HttpResponse response, String requestName);

    void onFailure(HttpResponse response, String requestName);

}
