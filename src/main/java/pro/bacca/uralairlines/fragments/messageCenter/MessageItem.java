package pro.bacca.uralairlines.fragments.messageCenter;

import com.evdenor.manager.al;

/**
 * Pairs a message with the read flag worked out when the list was loaded.
 */
public class MessageItem {

  private boolean flagged;
  private al message;

  public MessageItem(boolean flagged, al message) {
    this.flagged = flagged;
    this.message = message;
  }

  public boolean isFlagged() {
    return flagged;
  }

  public al getMessage() {
    return message;
  }
}
