/* Stand-in for the Webim chat SDK's WebimLog: where the session's log lines go. */
package com.webimapp.android.sdk;

public interface WebimLog {
  void log(String log);
}
