package pro.bacca.nextVersion.core.common;

import c.d.b.g;

import d.ad;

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

/**
 * Turns any failure into an exception the UI layer can tell apart.
 */
public final class NetworkErrorMapper {

   public static final NetworkErrorMapper.Companion companion = new NetworkErrorMapper.Companion((c.d.b.e_2) null);

   public static final class Companion {
      /**
       * Never throws for a bad error body. Unmatched failures come back as a plain Exception
       * wrapping the input, and unreadable 409 or 500 bodies become EmptyDataException.
       */
      public final Exception map(Throwable eInput) {
         g.b(eInput, "e");
         f.a.a_2.d(eInput.getLocalizedMessage());

         // Stays the result when no rule matches, such as an HTTP 404 or an unrelated exception.
         Exception result = new Exception(eInput);
         Throwable e = eInput;
         // Unwrap the real cause of a rethrown exception
         if (e instanceof RuntimeException && e.getCause() != null) {
            e = e.getCause();
            if (e == null) {
               g.a();
            }
         }

         try {
            // An unreachable host, a timeout and an already mapped NetworkException all become a
            // fresh NetworkException.
            if (e instanceof UnknownHostException || e instanceof SocketTimeoutException || e instanceof NetworkException) {
               result = (Exception) (new NetworkException());
            } else if (e instanceof HttpException) {
               int code = ((HttpException) e).code();
               // Only 409 and 500 carry a structured body. 502 counts as a network failure, and
               // any other code keeps the wrapping default.
               if (code != 409 && code != 500) {
                  if (code == 502) {
                     result = (Exception) (new NetworkException());
                  }
               } else {
                  // The error body names the error class and carries it serialized
                  try {
                     ad errorBody = ((HttpException) e).response().errorBody();
                     if (errorBody == null) {
                        g.a();
                     }

                     String body = errorBody.string();
                     com.google.b.f_2 gson = new com.google.b.f_2();
                     Object parsed = gson.a(body, ErrorObject.class);
                     g.a(parsed, "gson.fromJson<ErrorObjec… ErrorObject::class.java)");
                     ErrorObject errorObject = (ErrorObject) parsed;
                     String className = errorObject.getClassName();
                     // Matches on each class's simple name, so renaming one of these error classes
                     // stops it from matching. For example, a 409 with className "JsonCommonError"
                     // becomes a CommonException with the nested message and humanReadableMsg. An
                     // unknown name keeps the default.
                     if (g.a((Object) className, (Object) JsonCommonError.class.getSimpleName())) {
                        JsonCommonError commonError = gson.a(errorObject.getSerializedObject(), JsonCommonError.class);
                        result = (Exception) (new CommonException(commonError.getMessage(), commonError.getHumanReadableMsg()));
                     } else if (g.a((Object) className, (Object) JsonAuthTokenInvalidError.class.getSimpleName())) {
                        JsonAuthTokenInvalidError authError = gson.a(errorObject.getSerializedObject(), JsonAuthTokenInvalidError.class);
                        result = (Exception) (new AuthTokenInvalidException(authError.getMessage()));
                     } else if (g.a((Object) className, (Object) JsonCaptchaRequiredError.class.getSimpleName())) {
                        JsonCaptchaRequiredError captchaError = gson.a(errorObject.getSerializedObject(), JsonCaptchaRequiredError.class);
                        result = (Exception) (new JsonCaptchaRequiredException(captchaError.getCaptchaUrl()));
                     } else if (g.a((Object) className, (Object) JsonInvalidSocialAuthError.class.getSimpleName())) {
                        JsonInvalidSocialAuthError socialAuthError = gson.a(errorObject.getSerializedObject(), JsonInvalidSocialAuthError.class);
                        result = (Exception) (new JsonInvalidSocialAuthException(socialAuthError.getMessage(), socialAuthError.getHumanReadableMsg()));
                     } else if (g.a((Object) className, (Object) JsonVersionMismatchError.class.getSimpleName())) {
                        JsonVersionMismatchError versionError = gson.a(errorObject.getSerializedObject(), JsonVersionMismatchError.class);
                        result = (Exception) (new JsonVersionMismatchException(versionError.getHumanReadableMsg(), versionError.getUpdateUrl()));
                     }
                  } catch (Exception parseError) {
                     // A missing body, malformed JSON or an absent nested object all end here.
                     result = (Exception) (new EmptyDataException());
                  }
               }
            }
         } catch (Exception mappingError) {
            // Anything else thrown while mapping also becomes EmptyDataException.
            result = (Exception) (new EmptyDataException());
         }

         return result;
      }

      private Companion() {
      }

      public Companion(c.d.b.e_2 constructorMarker) {
         this();
      }
   }
}
