/*
 * Exception that pairs a technical message with optional text for the user, which ErrorMessages
 * shows directly when present. Equality and hashing cover both fields and accept nulls.
 */
package pro.bacca.nextVersion.core.common.exceptions;

import kotlin.jvm.internal.Intrinsics;

public final class CommonException extends Exception {

  private final String message;
  private final String humanReadableMsg;

  @Override
  public String getMessage() {
    return this.message;
  }

  /**
   * May be null, in which case callers fall back to a generic string.
   */
  public final String getHumanReadableMsg() {
    return this.humanReadableMsg;
  }

  public CommonException(String message, String humanReadableMsg) {
    this.message = message;
    this.humanReadableMsg = humanReadableMsg;
  }

  @Override
  public boolean equals(Object other) {
    if (this != other) {
      if (other instanceof CommonException) {
        CommonException that = (CommonException) other;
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
    // The hash is 31*h(message)+h(humanReadableMsg), with null counting as 0. For example, a null
    // message with text "x" gives 0*31+120 = 120.
    int result = (message != null ? message.hashCode() : 0) * 31;
    String humanReadableMsg = this.humanReadableMsg;
    return result + (humanReadableMsg != null ? humanReadableMsg.hashCode() : 0);
  }

  @Override
  public String toString() {
    return "CommonException(message=" + getMessage() + ", humanReadableMsg=" + this.humanReadableMsg + ")";
  }

}
