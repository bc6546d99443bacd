/*
 * Mutable holder for one HTTP reply's body, status code, tag and an extra string, filled through
 * setters and read by the response callbacks.
 */
package com.evdenor.manager;

class HttpResponse {
    private String body;
    /**
     * Stays 0 until set; InAppFetchRequest also reports 0 when no request URL is available.
     */
    private int statusCode;
    private String tag;
    private String extra;

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }
}
