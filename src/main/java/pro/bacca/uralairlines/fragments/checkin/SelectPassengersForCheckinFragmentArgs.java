/*
 * Carries a RegistrationSession and the chosen flight's unique id to
 * SelectPassengersForCheckinFragment. create stores both in a Bundle attached to a new fragment;
 * injectArguments, called by the fragment, restores the session and then the id. Both keys are
 * required, and either one missing throws IllegalStateException.
 */
package pro.bacca.uralairlines.fragments.checkin;

import android.os.Bundle;

import pro.bacca.uralairlines.model.RegistrationSession;

public final class SelectPassengersForCheckinFragmentArgs {

    private final Bundle args_ = new Bundle();

    public SelectPassengersForCheckinFragmentArgs(RegistrationSession registrationSession, String str) {
        args_.putSerializable("registrationData", registrationSession);
        // The flight id is stored as a plain String; containsKey in injectArguments is true even
        // when the stored value is null.
        args_.putString("selectedFlight", str);
    }

    public static SelectPassengersForCheckinFragment create(RegistrationSession registrationSession, String flightUniqueId) {
        return new SelectPassengersForCheckinFragmentArgs(registrationSession, flightUniqueId).build();
    }

    public static final void injectArguments(SelectPassengersForCheckinFragment fragment) {
        Bundle args = fragment.getArguments();
        if (args == null) {
            throw new IllegalStateException("No arguments set. Have you setup this Fragment with the corresponding FragmentArgs Builder? ");
        }
        if (!args.containsKey("registrationData")) {
            throw new IllegalStateException("required argument registrationData is not set");
        }
        fragment.registrationData = (RegistrationSession)args.getSerializable("registrationData");
        // This check runs after registrationData is assigned, so a missing flight id fails with
        // the session already set.
        if (!args.containsKey("selectedFlight")) {
            throw new IllegalStateException("required argument selectedFlight is not set");
        }
        fragment.selectedFlight = args.getString("selectedFlight");
    }

    public SelectPassengersForCheckinFragment build() {
        SelectPassengersForCheckinFragment fragment = new SelectPassengersForCheckinFragment();
        fragment.setArguments(args_);
        return fragment;
    }
}
