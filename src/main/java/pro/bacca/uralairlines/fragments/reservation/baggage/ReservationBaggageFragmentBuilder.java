/*
 * Carries the seven required arguments of ReservationBaggageFragment in a Bundle. The constructor
 * or newInstance stores them, and build attaches the Bundle to a new fragment. injectArguments
 * copies each value back into the fragment and throws IllegalStateException when the Bundle or any
 * key is missing. Unlike the detail builder, there is no optional flight, and "rightDirection"
 * goes into the fragment's own rightDirection field.
 */
package pro.bacca.uralairlines.fragments.reservation.baggage;

import android.os.Bundle;

import java.util.UUID;

import pro.bacca.nextVersion.core.network.requestObjects.main.addServices.JsonServiceCatalog;
import pro.bacca.nextVersion.core.network.requestObjects.main.bookings.JsonBooking;
import pro.bacca.nextVersion.core.network.requestObjects.main.bookings.JsonBookingTicket;

public final class ReservationBaggageFragmentBuilder {
  private final Bundle mArguments = new Bundle();

  public ReservationBaggageFragmentBuilder(JsonBooking booking, UUID bucketUuid,
      boolean isBookingPast, UUID placeManagerUuid, boolean rightDirection,
      JsonServiceCatalog serviceCatalogue, JsonBookingTicket ticket) {
    // These key strings must match those read in injectArguments. A null value still creates its
    // key, so it passes the presence check and arrives as null.
    mArguments.putSerializable("booking", booking);
    mArguments.putSerializable("bucketUuid", bucketUuid);
    mArguments.putBoolean("isBookingPast", isBookingPast);
    mArguments.putSerializable("placeManagerUuid", placeManagerUuid);
    mArguments.putBoolean("rightDirection", rightDirection);
    mArguments.putSerializable("serviceCatalogue", serviceCatalogue);
    mArguments.putSerializable("ticket", ticket);
  }

  public ReservationBaggageFragment build() {
    ReservationBaggageFragment fragment = new ReservationBaggageFragment();
    fragment.setArguments(mArguments);
    return fragment;
  }

  /**
   * Builds the arguments and the fragment in one step.
   */
  public static ReservationBaggageFragment newInstance(JsonBooking booking, UUID bucketUuid,
      boolean isBookingPast, UUID placeManagerUuid, boolean rightDirection,
      JsonServiceCatalog serviceCatalogue, JsonBookingTicket ticket) {
    return new ReservationBaggageFragmentBuilder(booking, bucketUuid, isBookingPast, placeManagerUuid, rightDirection, serviceCatalogue, ticket)
        .build();
  }

  public static final void injectArguments(ReservationBaggageFragment fragment) {
    Bundle args = fragment.getArguments();
    if (args == null) {
      throw new IllegalStateException("No arguments set. Have you setup this Fragment with the corresponding FragmentArgs Builder? ");
    }
    // Checks run in this order, so only the first missing key is named in the exception.
    if (!args.containsKey("booking")) {
      throw new IllegalStateException("required argument booking is not set");
    }
    fragment.setBooking((JsonBooking) args.getSerializable("booking"));

    if (!args.containsKey("bucketUuid")) {
      throw new IllegalStateException("required argument bucketUuid is not set");
    }
    // Key and field names differ: "bucketUuid" fills bookingId, "placeManagerUuid" fills ticketId,
    // and "isBookingPast" is passed to setThemed.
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
    // getBoolean is read only after containsKey succeeds, so its false default never stands in for
    // an absent value.
    fragment.setThemed((boolean) args.getBoolean("isBookingPast"));

    if (!args.containsKey("rightDirection")) {
      throw new IllegalStateException("required argument rightDirection is not set");
    }
    fragment.rightDirection = (boolean) args.getBoolean("rightDirection");

    if (!args.containsKey("placeManagerUuid")) {
      throw new IllegalStateException("required argument placeManagerUuid is not set");
    }
    fragment.ticketId = (UUID) args.getSerializable("placeManagerUuid");
  }
}
