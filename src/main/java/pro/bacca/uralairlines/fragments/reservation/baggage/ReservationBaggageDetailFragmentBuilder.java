/*
 * Passes arguments to ReservationBaggageDetailFragment through its argument Bundle. The
 * constructor stores the seven required values under string keys, withFlight optionally adds one
 * flight, and build attaches the Bundle to a new fragment. injectArguments later reads that Bundle
 * back into the fragment's fields. It throws IllegalStateException when the Bundle or a required
 * key is missing, so the fragment must have come from build, or carry an equal Bundle, before it
 * is called.
 */
package pro.bacca.uralairlines.fragments.reservation.baggage;

import android.os.Bundle;

import java.util.UUID;

import pro.bacca.nextVersion.core.network.requestObjects.main.addServices.JsonServiceCatalog;
import pro.bacca.nextVersion.core.network.requestObjects.main.bookings.JsonBooking;
import pro.bacca.nextVersion.core.network.requestObjects.main.bookings.JsonBookingTicket;
import pro.bacca.nextVersion.core.network.requestObjects.main.bookings.JsonBookingTicketFlight;

public final class ReservationBaggageDetailFragmentBuilder {
  private final Bundle mArguments = new Bundle();

  public ReservationBaggageDetailFragmentBuilder(JsonBooking booking, UUID bucketUuid,
      boolean isBookingPast, UUID placeManagerUuid, boolean rightDirection,
      JsonServiceCatalog serviceCatalogue, JsonBookingTicket ticket) {
    // These key strings must match the ones checked in injectArguments. Putting a null value still
    // creates the key, so a null booking passes the presence check and arrives as null.
    mArguments.putSerializable("booking", booking);
    mArguments.putSerializable("bucketUuid", bucketUuid);
    mArguments.putBoolean("isBookingPast", isBookingPast);
    mArguments.putSerializable("placeManagerUuid", placeManagerUuid);
    mArguments.putBoolean("rightDirection", rightDirection);
    mArguments.putSerializable("serviceCatalogue", serviceCatalogue);
    mArguments.putSerializable("ticket", ticket);
  }

  /**
   * Returns the same builder so it can be chained before build; calling it again replaces the
   * stored flight.
   */
  public ReservationBaggageDetailFragmentBuilder withFlight(JsonBookingTicketFlight flight) {
    mArguments.putSerializable("flight", flight);
    return this;
  }

  public ReservationBaggageDetailFragment build() {
    ReservationBaggageDetailFragment fragment = new ReservationBaggageDetailFragment();
    fragment.setArguments(mArguments);
    return fragment;
  }

  public static final void injectArguments(ReservationBaggageDetailFragment fragment) {
    Bundle args = fragment.getArguments();
    if (args == null) {
      throw new IllegalStateException("No arguments set. Have you setup this Fragment with the corresponding FragmentArgs Builder? ");
    }
    // The flight is optional: when its key is absent, the fragment's flight field keeps whatever
    // value it already holds.
    if (args != null && args.containsKey("flight")) {
      fragment.flight = (JsonBookingTicketFlight) args.getSerializable("flight");
    }

    if (!args.containsKey("booking")) {
      throw new IllegalStateException("required argument booking is not set");
    }
    // Required keys are checked one at a time in this order, so only the first missing one is
    // named in the exception.
    fragment.setBooking((JsonBooking) args.getSerializable("booking"));

    if (!args.containsKey("bucketUuid")) {
      throw new IllegalStateException("required argument bucketUuid is not set");
    }
    // Keys and fields differ in name: "bucketUuid" fills bookingId, "placeManagerUuid" fills
    // ticketId, "rightDirection" fills outbound, and "isBookingPast" goes through setThemed.
    fragment.bookingId = (UUID) args.getSerializable("bucketUuid");

    if (!args.containsKey("ticket")) {
      throw new IllegalStateException("required argument ticket is not set");
    }
    fragment.ticket = (JsonBookingTicket) args.getSerializable("ticket");

    if (!args.containsKey("serviceCatalogue")) {
      throw new IllegalStateException("required argument serviceCatalogue is not set");
    }
    fragment.serviceCatalog = (JsonServiceCatalog) args.getSerializable("serviceCatalogue");

    if (!args.containsKey("isBookingPast")) {
      throw new IllegalStateException("required argument isBookingPast is not set");
    }
    fragment.setThemed((boolean) args.getBoolean("isBookingPast"));

    if (!args.containsKey("rightDirection")) {
      throw new IllegalStateException("required argument rightDirection is not set");
    }
    fragment.outbound = (boolean) args.getBoolean("rightDirection");

    if (!args.containsKey("placeManagerUuid")) {
      throw new IllegalStateException("required argument placeManagerUuid is not set");
    }
    fragment.ticketId = (UUID) args.getSerializable("placeManagerUuid");
  }
}
