package com.evdenor.manager;

/**
 * Internal
 */
interface ResponseListener {

	/**
	 * On response.
	 * 
	 * @param response
	 *            the response
	 */
	void onResponse(HttpResponse response);
}
