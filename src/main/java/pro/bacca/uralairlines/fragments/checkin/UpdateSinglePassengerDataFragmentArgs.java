/*
 * Packs the arguments of UpdateSinglePassengerDataFragment: required passenger flight info and an
 * optional loyalty card number. The constructor stores the passenger info, withLoyaltyCard adds
 * the card number and returns the builder for chaining, and build attaches the Bundle to a new
 * fragment. injectArguments sets the card number only when its key exists, then requires the
 * passenger info.
 */
package pro.bacca.uralairlines.fragments.checkin;

import android.os.Bundle;

import pro.bacca.nextVersion.core.network.requestObjects.registration.status.JsonRegistrationPassengerFlightInfo;

public final class UpdateSinglePassengerDataFragmentArgs {

    private final Bundle args_ = new Bundle();

    public UpdateSinglePassengerDataFragmentArgs(JsonRegistrationPassengerFlightInfo jsonRegistrationPassengerFlightInfo) {
        args_.putSerializable("passengerInfo", jsonRegistrationPassengerFlightInfo);
    }

    /**
     * Optional. Calling it again overwrites the earlier number, and it must be called before build
     * for the fragment to receive it.
     */
    public UpdateSinglePassengerDataFragmentArgs withLoyaltyCard(String loyaltyCardNumber) {
        args_.putString("loyaltyCardNumber", loyaltyCardNumber);
        return this;
    }

    public static final void injectArguments(UpdateSinglePassengerDataFragment fragment) {
        Bundle args = fragment.getArguments();
        if (args == null) {
            throw new IllegalStateException("No arguments set. Have you setup this Fragment with the corresponding FragmentArgs Builder? ");
        }
        // When the key is absent, the fragment's field keeps whatever value it already had.
        if (args != null && args.containsKey("loyaltyCardNumber")) {
            fragment.loyaltyCardNumber = args.getString("loyaltyCardNumber");
        }
        // The passenger info is required; missing it throws after any card number has been
        // assigned.
        if (!args.containsKey("passengerInfo")) {
            throw new IllegalStateException("required argument passengerInfo is not set");
        }
        fragment.passengerInfo = (JsonRegistrationPassengerFlightInfo)args.getSerializable("passengerInfo");
    }

    public UpdateSinglePassengerDataFragment build() {
        UpdateSinglePassengerDataFragment fragment = new UpdateSinglePassengerDataFragment();
        fragment.setArguments(args_);
        return fragment;
    }
}
