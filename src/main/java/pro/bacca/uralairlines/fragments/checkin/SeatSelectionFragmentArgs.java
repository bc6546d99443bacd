/*
 * Packs a RegistrationSession and a seat map into a Bundle for SeatSelectionFragment and reads
 * them back into its fields. create or build makes the fragment with the arguments attached;
 * injectArguments, called on the fragment, fills seatMap and then registrationData. A missing
 * Bundle or a missing key throws IllegalStateException.
 */
package pro.bacca.uralairlines.fragments.checkin;

import android.os.Bundle;

import pro.bacca.nextVersion.core.network.requestObjects.registration.seatMap.JsonRegistrationSeatMapResponse;
import pro.bacca.uralairlines.model.RegistrationSession;

public final class SeatSelectionFragmentArgs {

    private final Bundle args_ = new Bundle();

    public SeatSelectionFragmentArgs(
            RegistrationSession registrationSession,
            JsonRegistrationSeatMapResponse jsonRegistrationSeatMapResponse) {
        // Both values are stored as Serializable under the keys that injectArguments checks.
        args_.putSerializable("registrationData", registrationSession);
        args_.putSerializable("seatMap", jsonRegistrationSeatMapResponse);
    }

    public static SeatSelectionFragment create(RegistrationSession registrationSession, JsonRegistrationSeatMapResponse jsonRegistrationSeatMapResponse) {
        return new SeatSelectionFragmentArgs(registrationSession, jsonRegistrationSeatMapResponse).build();
    }

    public static final void injectArguments(SeatSelectionFragment fragment) {
        Bundle args = fragment.getArguments();
        if (args == null) {
            throw new IllegalStateException("No arguments set. Have you setup this Fragment with the corresponding FragmentArgs Builder? ");
        }
        // The same order as the fill-data screen: the seat map first, then the session.
        if (!args.containsKey("seatMap")) {
            throw new IllegalStateException("required argument seatMap is not set");
        }
        fragment.seatMap = (JsonRegistrationSeatMapResponse)args.getSerializable("seatMap");
        if (!args.containsKey("registrationData")) {
            throw new IllegalStateException("required argument registrationData is not set");
        }
        fragment.registrationData = (RegistrationSession)args.getSerializable("registrationData");
    }

    /**
     * Each call attaches this builder's single Bundle instance to a new fragment.
     */
    public SeatSelectionFragment build() {
        SeatSelectionFragment fragment = new SeatSelectionFragment();
        fragment.setArguments(args_);
        return fragment;
    }
}
