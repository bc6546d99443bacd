/*
 * Exception carrying only a message, with value semantics. Two instances are equal when their
 * messages match, including both null, and a null message hashes to 0, so instances behave
 * consistently in sets and as map keys.
 */
package pro.bacca.nextVersion.core.common.exceptions;

import kotlin.jvm.internal.Intrinsics;

public final class AuthTokenInvalidException extends Exception {

  private final String message;

  /**
   * The message is kept in this class's own field and not passed to the Exception constructor, so
   * getMessage is overridden to return it.
   */
  public AuthTokenInvalidException(String message) {
    this.message = message;
  }

  @Override
  public String getMessage() {
    return this.message;
  }

  @Override
  public boolean equals(Object other) {
    if (this != other) {
      if (other instanceof AuthTokenInvalidException) {
        AuthTokenInvalidException that = (AuthTokenInvalidException) other;
        if (Intrinsics.areEqual(getMessage(), that.getMessage())) {
          return true;
        }
      }
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    String message = getMessage();
    return message != null ? message.hashCode() : 0;
  }

  @Override
  public String toString() {
    return "AuthTokenInvalidException(message=" + getMessage() + ")";
  }

}
