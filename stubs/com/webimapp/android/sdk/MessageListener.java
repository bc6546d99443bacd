/* Stand-in for the Webim chat SDK's MessageListener: changes of the tracked messages. */
package com.webimapp.android.sdk;

public interface MessageListener {
  void messageAdded(Message before, Message message);

  void messageRemoved(Message message);

  void messageChanged(Message from, Message to);

  void allMessagesRemoved();
}
