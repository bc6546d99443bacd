/*
 * Pairs a fetched message with a flag set when its id is among the stored read message keys.
 */
package pro.bacca.uralairlines.fragments.messageCenter;

import com.evdenor.manager.Message2;

public class MessageItem {

  private boolean flagged;
  private Message2 message;

  public MessageItem(boolean flagged, Message2 message) {
    this.flagged = flagged;
    this.message = message;
  }

  public boolean isFlagged() {
    return flagged;
  }

  public Message2 getMessage() {
    return message;
  }
}
