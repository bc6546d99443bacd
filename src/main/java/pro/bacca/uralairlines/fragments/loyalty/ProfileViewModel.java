package pro.bacca.uralairlines.fragments.loyalty;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;

import io.reactivex.SingleObserver;
import io.reactivex.SingleOperator;

import pro.bacca.nextVersion.core.common.BaseViewModel;
import pro.bacca.nextVersion.core.common.Result;
import pro.bacca.nextVersion.core.network.ApiProvider;
import pro.bacca.nextVersion.core.network.requestObjects.common.JsonSocialNetworkName;
import pro.bacca.nextVersion.core.network.requestObjects.loyalty.login.JsonLoyaltyActivateAccountRequest;
import pro.bacca.nextVersion.core.network.requestObjects.loyalty.login.JsonLoyaltyLogInRequest;
import pro.bacca.nextVersion.core.network.requestObjects.loyalty.login.JsonLoyaltyLoginInfo;
import pro.bacca.nextVersion.core.network.requestObjects.loyalty.login.JsonLoyaltySignOnRequest;
import pro.bacca.nextVersion.core.network.requestObjects.loyalty.login.JsonLoyaltySocialAuthInfo;
import pro.bacca.nextVersion.core.network.requestObjects.loyalty.login.JsonLoyaltyUserInfo;
import pro.bacca.nextVersion.core.network.requestObjects.loyalty.login.JsonLoyaltyValidateCodeAndChangePasswordRequest;
import pro.bacca.nextVersion.core.network.requestObjects.loyalty.restorePassword.JsonLoyaltyRequestPasswordRestoreCodeRequest;
import pro.bacca.nextVersion.core.network.requestObjects.loyalty.restorePassword.JsonLoyaltyRestorePasswordType;
import pro.bacca.nextVersion.core.network.requestObjects.loyalty.updateUserInfo.JsonLoyaltyUpdateUserInfoRequest;

/**
 * View-model for managing loyalty accounts.
 */
public final class ProfileViewModel extends BaseViewModel {

  /**
   * Each operation has its own result holder, so observers of one operation never receive another
   * operation's outcome.
   */
  private final MutableLiveData<Result<Boolean>> loginResult = new MutableLiveData<>();

  private final MutableLiveData<Result<Boolean>> restorePasswordResult = new MutableLiveData<>();

  private final MutableLiveData<Result<Boolean>> updateUserInfoResult = new MutableLiveData<>();

  private final MutableLiveData<Result<Boolean>> changePasswordResult = new MutableLiveData<>();

  private final MutableLiveData<Result<Boolean>> signOnResult = new MutableLiveData<>();

  private final MutableLiveData<Result<Boolean>> activateAccountResult = new MutableLiveData<>();

  /**
   * Getters return the LiveData type, so callers only see the read side of these holders.
   */
  public final LiveData<Result<Boolean>> getLoginResult() {
    return loginResult;
  }

  public final LiveData<Result<Boolean>> getRestorePasswordResult() {
    return restorePasswordResult;
  }

  public final LiveData<Result<Boolean>> getUpdateUserInfoResult() {
    return updateUserInfoResult;
  }

  public final LiveData<Result<Boolean>> getChangePasswordResult() {
    return changePasswordResult;
  }

  public final LiveData<Result<Boolean>> getSignOnResult() {
    return signOnResult;
  }

  public final LiveData<Result<Boolean>> getActivateAccountResult() {
    return activateAccountResult;
  }

  /**
   * Signs user in via given social network credentials.
   *
   * @param networkName Name of the social network.
   * @param userId      ID of the user in their social account.
   * @param accessToken Social network-supplied token for signing in user.
   */
  public final void logInWithSocial(JsonSocialNetworkName networkName,
      String userId, String accessToken) {
    // Social-only sign-in: the request carries no loyalty login info.
    JsonLoyaltySocialAuthInfo social = new JsonLoyaltySocialAuthInfo(
        networkName, userId, accessToken);

    performLogIn(new JsonLoyaltyLogInRequest(null, social));
  }

  /**
   * Signs user in via given social network and login/password pair.
   *
   * @param networkName Name of the social network.
   * @param userId      ID of the user in their social account.
   * @param accessToken Social network-supplied token for signing in user.
   * @param login       Loyalty program login.
   * @param password    Loyalty program password.
   */
  public final void logInWithSocialAndCredentials(JsonSocialNetworkName networkName,
      String userId, String accessToken, String login,
      String password) {
    JsonLoyaltySocialAuthInfo social = new JsonLoyaltySocialAuthInfo(
        networkName, userId, accessToken);

    // Both the social info and the loyalty credentials go in one request.
    JsonLoyaltyLoginInfo loginInfo = new JsonLoyaltyLoginInfo(login, password);
    performLogIn(new JsonLoyaltyLogInRequest(loginInfo, social));
  }

  /**
   * Signs user in via loyalty program credentials.
   *
   * @param login    Loyalty program login.
   * @param password Loyalty program password.
   */
  public final void logIn(String login, String password) {
    JsonLoyaltyLoginInfo loginInfo = new JsonLoyaltyLoginInfo(login, password);
    // Credentials-only sign-in: the request carries no social info.
    performLogIn(new JsonLoyaltyLogInRequest(loginInfo, null));
  }

  /**
   * Requests a message with code which allows user to reset their password.
   *
   * @param cardNumber Loyalty program card number.
   * @param mediaType  Where to send a message.
   */
  public final void requestPasswordRestoreCode(String cardNumber,
      JsonLoyaltyRestorePasswordType mediaType) {
    JsonLoyaltyRequestPasswordRestoreCodeRequest request =
        new JsonLoyaltyRequestPasswordRestoreCodeRequest(cardNumber, mediaType);

    // The outcome, success or mapped error, is posted to restorePasswordResult, which is separate
    // from the login result.
    ApiProvider.INSTANCE.getLoyaltyApi().requestPasswordRestoreCode(request)
        .lift((io.reactivex.CompletableOperator) new ErrorMappingCompletableTransformer())
        .compose(observableSchedulers())
        .subscribe((io.reactivex.CompletableObserver) new CorrespondenceCompletableObserver(restorePasswordResult));
  }

  // Logs in, stores the session, then refreshes registration and booking data before reporting
  private void performLogIn(JsonLoyaltyLogInRequest request) {
    // AuthResponseSaver comes first, so the token and user info are stored before the registration
    // and booking steps run. Each later step receives the Boolean produced by the one before it.
    // Reservation data is loaded with true and then with false on every login, in that order.
    // Errors are mapped only after all four steps, and the final outcome is posted to loginResult.
    ApiProvider.INSTANCE.getLoyaltyApi().logIn(request)
        .flatMap((io.reactivex.functions.Function) AuthResponseSaver.INSTANCE)
        .flatMap((io.reactivex.functions.Function) RegistrationStep.INSTANCE)
        .flatMap((io.reactivex.functions.Function) EnableBookingStep.INSTANCE)
        .flatMap((io.reactivex.functions.Function) DisableBookingStep.INSTANCE)
        .lift((SingleOperator) new ErrorMappingSingleTransformer())
        .compose(singleSchedulers())
        .subscribe((SingleObserver) new CorrespondenceSingleObserver(loginResult));
  }

  /**
   * Sends updated user info to server.
   *
   * @param newUserInfo Updated version of user info.
   */
  public final void updateUserInfo(JsonLoyaltyUserInfo newUserInfo) {
    JsonLoyaltyUpdateUserInfoRequest request =
        new JsonLoyaltyUpdateUserInfoRequest(newUserInfo);

    // Updated info is sent as a whole object. The outcome is posted only to updateUserInfoResult.
    ApiProvider.INSTANCE.getLoyaltyApi().updateUserInfo(request)
        .lift((io.reactivex.CompletableOperator) new ErrorMappingCompletableTransformer())
        .compose(observableSchedulers())
        .subscribe((io.reactivex.CompletableObserver) new CorrespondenceCompletableObserver(updateUserInfoResult));
  }

  /**
   * Changes loyalty account password (if code is valid).
   *
   * @param cardNumber Loyalty program card number.
   * @param code       Verification code.
   * @param password   New password to set.
   */
  public final void validateCodeAndChangePassword(String cardNumber, String code,
      String password) {
    JsonLoyaltyValidateCodeAndChangePasswordRequest request =
        new JsonLoyaltyValidateCodeAndChangePasswordRequest(cardNumber, code, password);

    // Unlike the other account calls here, this one goes through the single-value transformer and
    // observer.
    ApiProvider.INSTANCE.getLoyaltyApi().validateCodeAndChangePassword(request)
        .lift((SingleOperator) new ErrorMappingSingleTransformer())
        .compose(singleSchedulers())
        .subscribe((SingleObserver) new CorrespondenceSingleObserver(changePasswordResult));
  }

  /**
   * Signs up a user (register a new account).
   *
   * @param userInfo New user details.
   */
  public final void signOn(JsonLoyaltyUserInfo userInfo) {
    JsonLoyaltySignOnRequest request = new JsonLoyaltySignOnRequest(userInfo);

    // Registering does not log in. Activation is a separate call with its own result holder.
    ApiProvider.INSTANCE.getLoyaltyApi().signOn(request)
        .lift((io.reactivex.CompletableOperator) new ErrorMappingCompletableTransformer())
        .compose(observableSchedulers())
        .subscribe((io.reactivex.CompletableObserver) new CorrespondenceCompletableObserver(signOnResult));
  }

  /**
   * Activates loyalty account.
   *
   * @param userInfo User details.
   * @param password Account password.
   * @param code     Activation code.
   */
  public final void activateAccount(JsonLoyaltyUserInfo userInfo, String password,
      String code) {
    JsonLoyaltyActivateAccountRequest request =
        new JsonLoyaltyActivateAccountRequest(userInfo, password, code);

    // Activation sends the user info again, together with the password and code.
    ApiProvider.INSTANCE.getLoyaltyApi().activateAccount(request)
        .lift((io.reactivex.CompletableOperator) new ErrorMappingCompletableTransformer())
        .compose(observableSchedulers())
        .subscribe((io.reactivex.CompletableObserver) new CorrespondenceCompletableObserver(activateAccountResult));
  }
}
