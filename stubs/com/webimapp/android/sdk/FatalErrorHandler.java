/* Stand-in for the Webim chat SDK's FatalErrorHandler: errors that end the session. */
package com.webimapp.android.sdk;

public interface FatalErrorHandler {
  enum FatalErrorType { ACCOUNT_BLOCKED, VISITOR_BANNED }

  void onError(WebimError<FatalErrorType> error);
}
