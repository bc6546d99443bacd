/*
 * Carries a RegistrationSession to SelectFlightForCheckinFragment through its arguments Bundle.
 * CheckInFragment calls create, and the fragment later calls injectArguments to restore the
 * session into its field. A missing Bundle or a missing session key throws IllegalStateException.
 */
package pro.bacca.uralairlines.fragments.checkin;

import android.os.Bundle;

import pro.bacca.uralairlines.model.RegistrationSession;

public final class SelectFlightForCheckinFragmentArgs {

    private final Bundle args_ = new Bundle();

    public SelectFlightForCheckinFragmentArgs(
            RegistrationSession registrationSession) {
        // The key must match the one injectArguments checks.
        args_.putSerializable("registrationData", registrationSession);
    }

    public static SelectFlightForCheckinFragment create(RegistrationSession registrationSession) {
        return new SelectFlightForCheckinFragmentArgs(registrationSession).build();
    }

    public static final void injectArguments(SelectFlightForCheckinFragment fragment) {
        Bundle args = fragment.getArguments();
        if (args == null) {
            throw new IllegalStateException("No arguments set. Have you setup this Fragment with the corresponding FragmentArgs Builder? ");
        }
        if (!args.containsKey("registrationData")) {
            throw new IllegalStateException("required argument registrationData is not set");
        }
        // Assigns whatever is stored under the key, including null if null was passed in.
        fragment.registrationData = (RegistrationSession)args.getSerializable("registrationData");
    }

    public SelectFlightForCheckinFragment build() {
        SelectFlightForCheckinFragment fragment = new SelectFlightForCheckinFragment();
        fragment.setArguments(args_);
        return fragment;
    }
}
