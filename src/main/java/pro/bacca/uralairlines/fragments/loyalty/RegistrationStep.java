/*
 * Login-chain step after AuthResponseSaver: hands the Boolean it receives to handleLogIn on
 * RegistrationViewModel's companion, whose Single supplies the value passed to EnableBookingStep.
 */
package pro.bacca.uralairlines.fragments.loyalty;

import io.reactivex.Single;

import pro.bacca.uralairlines.fragments.checkin.RegistrationViewModel;

final class RegistrationStep<T, R> implements io.reactivex.functions.Function {
  public static final RegistrationStep INSTANCE = new RegistrationStep();

  @Override
  public Object apply(Object t) {
    return continueToRegistration((Boolean) t);
  }

  public final Single<Boolean> continueToRegistration(Boolean previousResult) {
    RegistrationViewModel.BoardingDataLoader viewModel = RegistrationViewModel.companion;
    return viewModel.handleLogIn(previousResult);
  }
}
