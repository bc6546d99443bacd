/*
 * Stores the booking, the past flag, the direction and the ticket for
 * ReservationFlightTimeFragment in a Bundle and attaches it in build. injectArguments reads each
 * key back into the fragment. All four keys are required: a missing Bundle or key throws
 * IllegalStateException, and the values checked before the missing key have already been set.
 */
package pro.bacca.uralairlines.fragments.reservation.flight_time;

import android.os.Bundle;

import pro.bacca.nextVersion.core.network.requestObjects.main.bookings.JsonBooking;
import pro.bacca.nextVersion.core.network.requestObjects.main.bookings.JsonBookingTicket;

public final class ReservationFlightTimeFragmentBuilder {
    private final Bundle mArguments = new Bundle();

    /**
     * isThemed is stored under "isBookingPast", the same key the other reservation builders use
     * for their past flag and the one injectArguments reads here.
     */
    public ReservationFlightTimeFragmentBuilder(JsonBooking booking, boolean isThemed, boolean rightDirection, JsonBookingTicket ticket) {
        mArguments.putSerializable("booking", booking);
        mArguments.putBoolean("isBookingPast", isThemed);
        mArguments.putBoolean("rightDirection", rightDirection);
        mArguments.putSerializable("ticket", ticket);
    }

    public static ReservationFlightTimeFragment newInstance(JsonBooking booking, boolean isThemed, boolean rightDirection, JsonBookingTicket ticket) {
        return new ReservationFlightTimeFragmentBuilder(booking, isThemed, rightDirection, ticket).build();
    }

    public ReservationFlightTimeFragment build() {
        ReservationFlightTimeFragment fragment = new ReservationFlightTimeFragment();
        fragment.setArguments(mArguments);
        return fragment;
    }

    /**
     * The keys are read in the order booking, ticket, isBookingPast, rightDirection, which differs
     * from the order in which the constructor writes them.
     */
    public static final void injectArguments(ReservationFlightTimeFragment target) {
        Bundle args = target.getArguments();
        if (args == null) {
            throw new IllegalStateException("No arguments set. Have you setup this Fragment with the corresponding FragmentArgs Builder? ");
        }
        if (!args.containsKey("booking")) {
            throw new IllegalStateException("required argument booking is not set");
        }
        target.setBooking((JsonBooking) args.getSerializable("booking"));
        if (!args.containsKey("ticket")) {
            throw new IllegalStateException("required argument ticket is not set");
        }
        target.ticket = (JsonBookingTicket) args.getSerializable("ticket");
        if (!args.containsKey("isBookingPast")) {
            throw new IllegalStateException("required argument isBookingPast is not set");
        }
        // The past flag goes to setThemed, not to a field of the fragment.
        target.setThemed(args.getBoolean("isBookingPast"));
        if (!args.containsKey("rightDirection")) {
            throw new IllegalStateException("required argument rightDirection is not set");
        }
        // true makes the fragment show the outbound flights and false the return flights.
        target.rightDirection = args.getBoolean("rightDirection");
    }
}
