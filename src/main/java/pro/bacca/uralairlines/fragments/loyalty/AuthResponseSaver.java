/*
 * Turns a loyalty login response into a Single. When subscribed, the Single passes the auth token
 * and Evdenor user id to LoyaltyManager, sets the full loyalty info, registers the user with
 * EvdenorTracker and emits true. It is the first step of the login chain, and that true goes on to
 * RegistrationStep.
 */
package pro.bacca.uralairlines.fragments.loyalty;

import io.reactivex.SingleOnSubscribe;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;

import pro.bacca.nextVersion.core.network.requestObjects.loyalty.login.JsonLoyaltyAuthenticationResponse;
import pro.bacca.uralairlines.g.a.LoyaltyManager;
import pro.bacca.uralairlines.utils.analytics.EvdenorTracker;

final class AuthResponseSaver<T, R> implements io.reactivex.functions.Function {
  public static final AuthResponseSaver INSTANCE = new AuthResponseSaver();

  @Override
  public Object apply(Object t) {
    return saveAuthentication((JsonLoyaltyAuthenticationResponse) t);
  }

  public final Single<Boolean> saveAuthentication(final JsonLoyaltyAuthenticationResponse response) {
    final Single<Boolean> authObservable = Single.create((SingleOnSubscribe) new SingleOnSubscribe() {
      @Override
      public final void subscribe(SingleEmitter emitter) {
        LoyaltyManager.getInstance().login(response.getAuthToken(), response.getEvdenorUserId());
        LoyaltyManager manager = LoyaltyManager.getInstance();
        manager.setUserInfo(response.getLoyaltyFullInfo());
        EvdenorTracker.registerEvdenorUser(response.getEvdenorUserId());
        emitter.onSuccess(true);
      }
    });
    return (authObservable);
  }
}
