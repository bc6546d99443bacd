/* Stand-in for the Webim chat SDK's message: sender name and text. */
package com.webimapp.android.sdk;

public class Message {
  private final String senderName;
  private final String text;

  Message(String senderName, String text) {
    this.senderName = senderName;
    this.text = text;
  }

  public String getSenderName() {
    return senderName;
  }

  public String getText() {
    return text;
  }
}
