/*
 * Turns any Throwable from a network call into an Exception the app's screens understand. map
 * unwraps one level of RuntimeException and maps connectivity failures and HTTP 502 to
 * NetworkException. For HTTP 409 and 500 it reads the error body, whose className picks the
 * Json*Error to parse the serialized object into and the app exception to build. Anything
 * unrecognized comes back as a plain Exception wrapping the input. A failure while mapping yields
 * EmptyDataException. The error-mapping observers call it from onError.
 */
package pro.bacca.nextVersion.core.common;

import kotlin.jvm.internal.Intrinsics;

import okhttp3.ResponseBody;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import pro.bacca.nextVersion.core.common.exceptions.AuthTokenInvalidException;
import pro.bacca.nextVersion.core.common.exceptions.CommonException;
import pro.bacca.nextVersion.core.common.exceptions.EmptyDataException;
import pro.bacca.nextVersion.core.common.exceptions.JsonCaptchaRequiredException;
import pro.bacca.nextVersion.core.common.exceptions.JsonInvalidSocialAuthException;
import pro.bacca.nextVersion.core.common.exceptions.JsonVersionMismatchException;
import pro.bacca.nextVersion.core.common.exceptions.NetworkException;
import pro.bacca.nextVersion.core.network.requestObjects.common.errors.ErrorObject;
import pro.bacca.nextVersion.core.network.requestObjects.common.errors.JsonAuthTokenInvalidError;
import pro.bacca.nextVersion.core.network.requestObjects.common.errors.JsonCaptchaRequiredError;
import pro.bacca.nextVersion.core.network.requestObjects.common.errors.JsonCommonError;
import pro.bacca.nextVersion.core.network.requestObjects.common.errors.JsonInvalidSocialAuthError;
import pro.bacca.nextVersion.core.network.requestObjects.common.errors.JsonVersionMismatchError;

import retrofit2.HttpException;

public final class NetworkErrorMapper {

   public static final NetworkErrorMapper.Companion companion = new NetworkErrorMapper.Companion((kotlin.jvm.internal.DefaultConstructorMarker) null);

   public static final class Companion {
      public final Exception map(Throwable eInput) {
         Intrinsics.checkParameterIsNotNull(eInput, "e");
         // Logs the raw input before mapping, so the log shows the original failure, not the
         // mapped one.
         timber.log.Timber.w(eInput.getLocalizedMessage());

         // Default result when no case below matches. It wraps eInput, not the unwrapped cause, so
         // a 404 HttpException comes back as an Exception whose cause is that HttpException.
         Exception result = new Exception(eInput);
         Throwable e = eInput;
         // Unwrap the real cause of a rethrown exception
         if (e instanceof RuntimeException && e.getCause() != null) {
            e = e.getCause();
            if (e == null) {
               Intrinsics.throwNpe();
            }
         }

         try {
            // A NetworkException is replaced by a fresh one, so its message and cause are not
            // carried over.
            if (e instanceof UnknownHostException || e instanceof SocketTimeoutException || e instanceof NetworkException) {
               result = (Exception) (new NetworkException());
            } else if (e instanceof HttpException) {
               int code = ((HttpException) e).code();
               // Only 409 and 500 get their body parsed. 502 counts as a connectivity failure, and
               // every other status keeps the default wrapper.
               if (code != 409 && code != 500) {
                  if (code == 502) {
                     result = (Exception) (new NetworkException());
                  }
               } else {
                  // The error body names the error class and carries it serialized
                  try {
                     // A null errorBody ends in throwNpe, which the catch below turns into
                     // EmptyDataException.
                     ResponseBody errorBody = ((HttpException) e).response().errorBody();
                     if (errorBody == null) {
                        Intrinsics.throwNpe();
                     }

                     // string() consumes the body, so it cannot be read again from this
                     // HttpException.
                     String body = errorBody.string();
                     com.google.gson.Gson gson = new com.google.gson.Gson();
                     Object parsed = gson.fromJson(body, ErrorObject.class);
                     Intrinsics.checkExpressionValueIsNotNull(parsed, "gson.fromJson<ErrorObjec… ErrorObject::class.java)");
                     ErrorObject errorObject = (ErrorObject) parsed;
                     // Compared with the simple names of the local Json*Error classes, so renaming
                     // one of them stops its server error from matching. An unknown name leaves
                     // the default result.
                     String className = errorObject.getClassName();
                     if (Intrinsics.areEqual((Object) className, (Object) JsonCommonError.class.getSimpleName())) {
                        JsonCommonError commonError = gson.fromJson(errorObject.getSerializedObject(), JsonCommonError.class);
                        result = (Exception) (new CommonException(commonError.getMessage(), commonError.getHumanReadableMsg()));
                     } else if (Intrinsics.areEqual((Object) className, (Object) JsonAuthTokenInvalidError.class.getSimpleName())) {
                        JsonAuthTokenInvalidError authError = gson.fromJson(errorObject.getSerializedObject(), JsonAuthTokenInvalidError.class);
                        result = (Exception) (new AuthTokenInvalidException(authError.getMessage()));
                     } else if (Intrinsics.areEqual((Object) className, (Object) JsonCaptchaRequiredError.class.getSimpleName())) {
                        JsonCaptchaRequiredError captchaError = gson.fromJson(errorObject.getSerializedObject(), JsonCaptchaRequiredError.class);
                        // Only the captcha URL is carried into the exception.
                        result = (Exception) (new JsonCaptchaRequiredException(captchaError.getCaptchaUrl()));
                     } else if (Intrinsics.areEqual((Object) className, (Object) JsonInvalidSocialAuthError.class.getSimpleName())) {
                        JsonInvalidSocialAuthError socialAuthError = gson.fromJson(errorObject.getSerializedObject(), JsonInvalidSocialAuthError.class);
                        result = (Exception) (new JsonInvalidSocialAuthException(socialAuthError.getMessage(), socialAuthError.getHumanReadableMsg()));
                     } else if (Intrinsics.areEqual((Object) className, (Object) JsonVersionMismatchError.class.getSimpleName())) {
                        JsonVersionMismatchError versionError = gson.fromJson(errorObject.getSerializedObject(), JsonVersionMismatchError.class);
                        // Carries the text and update URL that ErrorDialogs shows in its update
                        // dialog and opens from its Update button.
                        result = (Exception) (new JsonVersionMismatchException(versionError.getHumanReadableMsg(), versionError.getUpdateUrl()));
                     }
                  } catch (Exception parseError) {
                     // Any failure reading or parsing the body yields EmptyDataException rather
                     // than the default wrapper. This includes a null parsed payload that makes a
                     // getter throw.
                     result = (Exception) (new EmptyDataException());
                  }
               }
            }
         } catch (Exception mappingError) {
            // Outer guard. Anything thrown outside the body parsing also becomes
            // EmptyDataException, so map returns instead of throwing once inside the try.
            result = (Exception) (new EmptyDataException());
         }

         return result;
      }

      private Companion() {
      }

      public Companion(kotlin.jvm.internal.DefaultConstructorMarker constructorMarker) {
         this();
      }
   }
}
