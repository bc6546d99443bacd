/* Stand-in for the Webim chat SDK's message stream: a sent message is shown to the tracking listener at once,
 * as the real stream does before the (here absent) server confirms it. */
package com.webimapp.android.sdk;

import java.util.ArrayList;
import java.util.List;

public class MessageStream {
  private final List<Message> messages = new ArrayList<>();
  private MessageListener listener;

  public void newMessageTracker(MessageListener listener) {
    this.listener = listener;
  }

  public void sendMessage(String text) {
    Message message = new Message("visitor", text);
    Message before = messages.isEmpty() ? null : messages.get(messages.size() - 1);
    messages.add(message);
    if (listener != null) listener.messageAdded(before, message);
  }
}
