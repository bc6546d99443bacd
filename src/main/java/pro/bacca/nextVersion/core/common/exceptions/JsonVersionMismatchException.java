/*
 * Exception holding user-facing text and an update address, both required non-null at
 * construction. It has no technical message, so getMessage is not overridden. Equality and hashing
 * use both fields.
 */
package pro.bacca.nextVersion.core.common.exceptions;

import kotlin.jvm.internal.Intrinsics;

public final class JsonVersionMismatchException extends Exception {

  private final String humanReadableMsg;
  private final String updateUrl;

  public final String getHumanReadableMsg() {
    return this.humanReadableMsg;
  }

  public final String getUpdateUrl() {
    return this.updateUrl;
  }

  public JsonVersionMismatchException(String humanReadableMsg, String updateUrl) {
    super();
    // The checks run before any assignment, so a null argument throws and no partly built instance
    // is created. The null branches in hashCode therefore never apply.
    Intrinsics.checkParameterIsNotNull(humanReadableMsg, "humanReadableMsg");
    Intrinsics.checkParameterIsNotNull(updateUrl, "updateUrl");
    this.humanReadableMsg = humanReadableMsg;
    this.updateUrl = updateUrl;
  }

  @Override
  public boolean equals(Object other) {
    if (this != other) {
      if (other instanceof JsonVersionMismatchException) {
        JsonVersionMismatchException that = (JsonVersionMismatchException) other;
        if (Intrinsics.areEqual(this.humanReadableMsg, that.humanReadableMsg) && Intrinsics.areEqual(this.updateUrl, that.updateUrl)) {
          return true;
        }
      }
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    String humanReadableMsg = this.humanReadableMsg;
    // The hash is 31*h(humanReadableMsg)+h(updateUrl). Swapping the two strings generally changes
    // the result because only the first is scaled.
    int result = (humanReadableMsg != null ? humanReadableMsg.hashCode() : 0) * 31;
    String updateUrl = this.updateUrl;
    return result + (updateUrl != null ? updateUrl.hashCode() : 0);
  }

  @Override
  public String toString() {
    return "JsonVersionMismatchException(humanReadableMsg=" + this.humanReadableMsg + ", updateUrl=" + this.updateUrl + ")";
  }

}
