/*
 * Packs a booking and a past-booking flag into a Bundle under the keys "booking" and
 * "isBookingPast", attaches it to a new ReservationDetailFragment, and later reads the same keys
 * back into that fragment. The constructor or newInstance fills the arguments and build hands them
 * over. injectArguments must run on the fragment after that, and it throws IllegalStateException
 * if the Bundle or either key is absent.
 */
package pro.bacca.uralairlines.fragments.reservation.detail;

import android.os.Bundle;

import pro.bacca.nextVersion.core.network.requestObjects.main.bookings.JsonBooking;

public final class ReservationDetailFragmentBuilder {
    private final Bundle mArguments = new Bundle();

    public ReservationDetailFragmentBuilder(JsonBooking booking,boolean isReservationPast) {
        mArguments.putSerializable("booking", booking);
        mArguments.putBoolean("isBookingPast", isReservationPast);
    }

    public static ReservationDetailFragment newInstance(JsonBooking booking, boolean isReservationPast) {
        return new ReservationDetailFragmentBuilder(booking, isReservationPast).build();
    }

    public ReservationDetailFragment build() {
        ReservationDetailFragment fragment = new ReservationDetailFragment();
        fragment.setArguments(mArguments);
        return fragment;
    }

    /**
     * Keys are checked one at a time, so if "isBookingPast" is missing, setBooking has already run
     * when the exception is thrown.
     */
    public static final void injectArguments(ReservationDetailFragment target) {
        Bundle args = target.getArguments();
        if (args == null) {
            throw new IllegalStateException("No arguments set. Have you setup this Fragment with the corresponding FragmentArgs Builder? ");
        }
        if (!args.containsKey("booking")) {
            throw new IllegalStateException("required argument booking is not set");
        }
        target.setBooking((JsonBooking) args.getSerializable("booking"));
        if (!args.containsKey("isBookingPast")) {
            throw new IllegalStateException("required argument isBookingPast is not set");
        }
        // The flag stored under "isBookingPast" is passed to setThemed.
        target.setThemed(args.getBoolean("isBookingPast"));
    }
}
