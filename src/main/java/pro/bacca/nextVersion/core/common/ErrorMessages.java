/*
 * Turns an exception into a string to show the user, using the Context's string resources for
 * fallbacks. The shared resolver instance is the entry point. toUserMessage checks the exception's
 * type in a fixed order and returns the first matching text, ending with the generic unknown-error
 * string.
 */
package pro.bacca.nextVersion.core.common;

import android.content.Context;
import android.content.res.Resources;

import kotlin.jvm.internal.Intrinsics;

import pro.bacca.nextVersion.core.common.exceptions.AuthTokenInvalidException;
import pro.bacca.nextVersion.core.common.exceptions.CommonException;
import pro.bacca.nextVersion.core.common.exceptions.JsonInvalidSocialAuthException;
import pro.bacca.nextVersion.core.common.exceptions.NetworkException;
import pro.bacca.uralairlines.R;

/**
 * Generates user friendly error messages
 * based on the exception types.
 */

public final class ErrorMessages {

  /**
   * Single stateless instance. The null marker only selects the public constructor, which
   * delegates to the private one.
   */
  public final static ErrorMessageResolver resolver = new ErrorMessageResolver(null);

  public static final class ErrorMessageResolver {
    private ErrorMessageResolver() {
    }

    public ErrorMessageResolver(kotlin.jvm.internal.DefaultConstructorMarker marker) {
      this();
    }

    /**
     * Both arguments must be non-null, because the Kotlin intrinsic checks throw before any
     * resource lookup.
     */
    public final String toUserMessage(Exception exception, Context context) {
      Intrinsics.checkParameterIsNotNull(exception, "exception");
      Intrinsics.checkParameterIsNotNull(context, "context");

      Resources resources = context.getResources();

      // Network failures get the fixed network text, whatever message the exception carries.
      if (exception instanceof NetworkException) {
        String string = resources.getString(R.string.error_network);
        Intrinsics.checkExpressionValueIsNotNull((Object) string, "resources.getString(R.string.error_network)");
        return string;
      }
      // A CommonException supplies its own user text. When that text is null, the generic
      // unknown-error string is used instead.
      if (exception instanceof CommonException) {
        String humanReadableMsg = ((CommonException) exception).getHumanReadableMsg();
        if (humanReadableMsg != null) {
          return humanReadableMsg;
        } else {
          String string = resources.getString(R.string.unknown_error);
          Intrinsics.checkExpressionValueIsNotNull((Object) string, "resources.getString(R.string.unknown_error)");
          return string;
        }
      }
      if (exception instanceof AuthTokenInvalidException) {
        resources.getString(R.string.unknown_error);
      } else if (exception instanceof JsonInvalidSocialAuthException) {
        // Same rule as for CommonException: its own human-readable text first, the generic string
        // when that text is null.
        String humanReadableMsg = ((JsonInvalidSocialAuthException) exception).getHumanReadableMsg();
        if (humanReadableMsg != null) {
          return humanReadableMsg;
        } else {
          String string = resources.getString(R.string.unknown_error);
          Intrinsics.checkExpressionValueIsNotNull((Object) string, "resources.getString(R.string.unknown_error)");
          return string;
        }
      }

      // Reached by AuthTokenInvalidException and by any type not matched above, such as
      // EmptyDataException or JsonCaptchaRequiredException.
      String string = resources.getString(R.string.unknown_error);
      Intrinsics.checkExpressionValueIsNotNull((Object) string, "resources.getString(R.string.unknown_error)");
      return string;
    }
  }
}
