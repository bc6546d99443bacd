package com.evdenor.manager.iam;

import java.io.Serializable;

/**
 * An in-app message: how it is shown (a d_2 name), its HTML content and its URL, handed to the
 * message view activity as the extras "type", "content" and "url".
 */
public class IamMessage implements Serializable {
    private final String type;
    private final String content;
    private final String url;

    public IamMessage(String type, String content, String url) {
        this.type = type;
        this.content = content;
        this.url = url;
    }

    public String getType() {
        return type;
    }

    public String getContent() {
        return content;
    }

    public String getUrl() {
        return url;
    }
}
