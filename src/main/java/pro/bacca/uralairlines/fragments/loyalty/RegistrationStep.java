package pro.bacca.uralairlines.fragments.loyalty;

import b.b.y;

import pro.bacca.uralairlines.fragments.checkin.RegistrationViewModel;

/**
 * Stateless step shared through INSTANCE. It hands the login result on to the shared
 * RegistrationViewModel.
 */
final class RegistrationStep<T, R> implements b.b.d.g {
  public static final RegistrationStep INSTANCE = new RegistrationStep();

  @Override
  public Object apply(Object t) {
    return continueToRegistration((Boolean) t);
  }

  public final y<Boolean> continueToRegistration(Boolean previousResult) {
    RegistrationViewModel.Companion companion = RegistrationViewModel.Companion;
    RegistrationViewModel viewModel = companion.getInstance();
    // This step's output is whatever handleLogIn returns for the previous result.
    return viewModel.handleLogIn(previousResult);
  }
}
