/*
 * Builds the arguments for ReservationDetailPassengerFragment from seven values: the booking, two
 * UUIDs, the past flag, a service catalogue, the ticket and a map of per-ticket catalogues. The
 * constructor stores each value under a string key, and build attaches the Bundle to a new
 * fragment. injectArguments later copies the values back into the fragment's fields and setters.
 * Every key is required there, and a missing key throws IllegalStateException after the values
 * checked before it have already been assigned.
 */
package pro.bacca.uralairlines.fragments.reservation.detail_passenger;

import android.os.Bundle;

import java.util.HashMap;
import java.util.UUID;

import pro.bacca.nextVersion.core.network.requestObjects.main.addServices.JsonServiceCatalog;
import pro.bacca.nextVersion.core.network.requestObjects.main.bookings.JsonBooking;
import pro.bacca.nextVersion.core.network.requestObjects.main.bookings.JsonBookingTicket;

public final class ReservationDetailPassengerFragmentBuilder {
    private final Bundle mArguments = new Bundle();

    /**
     * Keys written here must match the strings injectArguments reads; for example, the
     * placeManager parameter is stored as "placeManagerUuid".
     */
    public ReservationDetailPassengerFragmentBuilder(JsonBooking booking, UUID bucketUuid, boolean isBookingPast, UUID placeManager, JsonServiceCatalog serviceCatalogue, JsonBookingTicket ticket, HashMap<String, JsonServiceCatalog> ticketServices) {
        mArguments.putSerializable("booking", booking);
        mArguments.putSerializable("bucketUuid", bucketUuid);
        mArguments.putBoolean("isBookingPast", isBookingPast);
        mArguments.putSerializable("placeManagerUuid", placeManager);
        mArguments.putSerializable("serviceCatalogue", serviceCatalogue);
        mArguments.putSerializable("ticket", ticket);
        mArguments.putSerializable("ticketServices", ticketServices);
    }

    public static ReservationDetailPassengerFragment newInstance(JsonBooking booking, UUID bucketUuid, boolean isBookingPast, UUID placeManager, JsonServiceCatalog serviceCatalogue, JsonBookingTicket ticket, HashMap<String, JsonServiceCatalog> ticketServices) {
        return new ReservationDetailPassengerFragmentBuilder(booking, bucketUuid, isBookingPast, placeManager, serviceCatalogue, ticket, ticketServices).build();
    }

    public ReservationDetailPassengerFragment build() {
        ReservationDetailPassengerFragment fragment = new ReservationDetailPassengerFragment();
        fragment.setArguments(mArguments);
        return fragment;
    }

    /**
     * The checks run in a fixed order: booking, bucketUuid, ticket, serviceCatalogue,
     * isBookingPast, ticketServices, placeManagerUuid. A failure at any step leaves the earlier
     * fields set.
     */
    public static final void injectArguments(ReservationDetailPassengerFragment target) {
        Bundle args = target.getArguments();
        if (args == null) {
            throw new IllegalStateException("No arguments set. Have you setup this Fragment with the corresponding FragmentArgs Builder? ");
        }
        if (!args.containsKey("booking")) {
            throw new IllegalStateException("required argument booking is not set");
        }
        target.setBooking((JsonBooking) args.getSerializable("booking"));
        if (!args.containsKey("bucketUuid")) {
            throw new IllegalStateException("required argument bucketUuid is not set");
        }
        // The UUID stored as "bucketUuid" is assigned to bookingId.
        target.bookingId = (UUID) args.getSerializable("bucketUuid");
        if (!args.containsKey("ticket")) {
            throw new IllegalStateException("required argument ticket is not set");
        }
        target.ticket = (JsonBookingTicket) args.getSerializable("ticket");
        if (!args.containsKey("serviceCatalogue")) {
            throw new IllegalStateException("required argument serviceCatalogue is not set");
        }
        target.serviceCatalog = (JsonServiceCatalog) args.getSerializable("serviceCatalogue");
        if (!args.containsKey("isBookingPast")) {
            throw new IllegalStateException("required argument isBookingPast is not set");
        }
        // The past flag is passed to setThemed.
        target.setThemed(args.getBoolean("isBookingPast"));
        if (!args.containsKey("ticketServices")) {
            throw new IllegalStateException("required argument ticketServices is not set");
        }
        // Raw HashMap cast: the map is assigned without any check of its key or value types.
        target.serviceCatalogs = (HashMap) args.getSerializable("ticketServices");
        if (!args.containsKey("placeManagerUuid")) {
            throw new IllegalStateException("required argument placeManagerUuid is not set");
        }
        // The UUID stored as "placeManagerUuid" is assigned to ticketId.
        target.ticketId = (UUID) args.getSerializable("placeManagerUuid");
    }
}
