/* Stand-in for the Webim chat SDK's session: resume/pause/destroy and its message stream; no network. */
package com.webimapp.android.sdk;

public class WebimSession {
  private final MessageStream stream = new MessageStream();
  private boolean destroyed;

  public MessageStream getStream() {
    if (destroyed) throw new IllegalStateException("Session is destroyed");
    return stream;
  }

  public void resume() {
    if (destroyed) throw new IllegalStateException("Session is destroyed");
  }

  public void pause() {}

  public void destroy() {
    destroyed = true;
  }
}
