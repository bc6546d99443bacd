package com.evdenor.manager;

import android.net.Uri;

/**
 * The Class LinkData.
 * This holds information about a link
 */
public class LinkData {
    /**
     * Plain mutable holder. Fields start null, and setters keep values as given, unchecked.
     */
    private String title;
    private String link;
    private String text;
    /**
     * uri is kept separately from the link string, and nothing keeps the two in sync.
     */
    private Uri uri;
    private String target;

    /**
     * Sets the title.
     * 
     * @param title
     *            the new title
     */
    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Gets the link.
     * 
     * @return the link
     */
    public String getLink() {
        return link;
    }

    /**
     * Sets the link.
     * 
     * @param link
     *            the new link
     */
    public void setLink(String link) {
        this.link = link;
    }

    /**
     * Gets the text.
     * 
     * @return the text
     */
    public String getText() {
        return text;
    }

    /**
     * Sets the text.
     * 
     * @param text
     *            the new text
     */
    public void setText(String text) {
        this.text = text;
    }

    /**
     * Gets the uri.
     * 
     * @return the uri
     */
    public Uri getUri() {
        return uri;
    }

    /**
     * Sets the uri.
     * 
     * @param uri
     *            the new uri
     */
    public void setUri(Uri uri) {
        this.uri = uri;
    }

    /**
     * Gets the target.
     * 
     * @return the target
     */
    public String getTarget() {
        return target;
    }

    /**
     * Sets the target.
     * 
     * @param target
     *            the new target
     */
    public void setTarget(String target) {
        this.target = target;
    }
}
