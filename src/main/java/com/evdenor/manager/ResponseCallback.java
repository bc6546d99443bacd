/*
 * Declares separate success and failure callbacks, each receiving the HttpResponse.
 */
package com.evdenor.manager;

interface ResponseCallback {
     void onResponseSuccess(final HttpResponse response);
     void onResponseFailure(final HttpResponse response);
}
