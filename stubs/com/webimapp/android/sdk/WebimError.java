/* Stand-in for the Webim chat SDK's WebimError: the error type and the server's text. */
package com.webimapp.android.sdk;

public interface WebimError<T extends Enum<T>> {
  T getErrorType();

  String getErrorString();
}
