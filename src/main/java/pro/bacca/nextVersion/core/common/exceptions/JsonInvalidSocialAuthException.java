/*
 * Same shape as CommonException: a technical message plus optional user-facing text, which
 * ErrorMessages returns when it is not null. Equality compares both fields and accepts nulls, and
 * hashing uses the 31-multiplier scheme.
 */
package pro.bacca.nextVersion.core.common.exceptions;

import kotlin.jvm.internal.Intrinsics;

public final class JsonInvalidSocialAuthException extends Exception {

  private final String message;
  private final String humanReadableMsg;

  /**
   * The message lives in this class's own field, not in Throwable's, so getMessage must be
   * overridden to expose it.
   */
  @Override
  public String getMessage() {
    return this.message;
  }

  public final String getHumanReadableMsg() {
    return this.humanReadableMsg;
  }

  public JsonInvalidSocialAuthException(String message, String humanReadableMsg) {
    this.message = message;
    this.humanReadableMsg = humanReadableMsg;
  }

  @Override
  public boolean equals(Object other) {
    if (this != other) {
      if (other instanceof JsonInvalidSocialAuthException) {
        JsonInvalidSocialAuthException that = (JsonInvalidSocialAuthException) other;
        if (Intrinsics.areEqual(getMessage(), that.getMessage()) && Intrinsics.areEqual(this.humanReadableMsg, that.humanReadableMsg)) {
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
    // Example: message "a" with null user text hashes to 97*31+0 = 3007.
    int result = (message != null ? message.hashCode() : 0) * 31;
    String humanReadableMsg = this.humanReadableMsg;
    return result + (humanReadableMsg != null ? humanReadableMsg.hashCode() : 0);
  }

  @Override
  public String toString() {
    return "JsonInvalidSocialAuthException(message=" + getMessage() + ", humanReadableMsg=" + this.humanReadableMsg + ")";
  }

}
