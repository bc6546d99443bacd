/*
 * Exception that carries the address of a captcha and has no message of its own. Equality and
 * hashing depend only on that address.
 */
package pro.bacca.nextVersion.core.common.exceptions;

import kotlin.jvm.internal.Intrinsics;

public final class JsonCaptchaRequiredException extends Exception {

  private final String captchaUrl;

  public final String getCaptchaUrl() {
    return this.captchaUrl;
  }

  public JsonCaptchaRequiredException(String captchaUrl) {
    super();
    // Null is rejected here by the Kotlin check before assignment. The field is final, so
    // getCaptchaUrl never returns null.
    Intrinsics.checkParameterIsNotNull(captchaUrl, "captchaUrl");
    this.captchaUrl = captchaUrl;
  }

  @Override
  public boolean equals(Object other) {
    if (this != other) {
      if (other instanceof JsonCaptchaRequiredException) {
        JsonCaptchaRequiredException that = (JsonCaptchaRequiredException) other;
        if (Intrinsics.areEqual(this.captchaUrl, that.captchaUrl)) {
          return true;
        }
      }
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    String captchaUrl = this.captchaUrl;
    return captchaUrl != null ? captchaUrl.hashCode() : 0;
  }

  @Override
  public String toString() {
    return "JsonCaptchaRequiredException(captchaUrl=" + this.captchaUrl + ")";
  }

}
