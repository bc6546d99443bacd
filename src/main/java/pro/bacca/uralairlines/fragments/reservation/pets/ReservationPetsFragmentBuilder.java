/*
 * Packs the inputs of the pets reservation screen into a Bundle under fixed string keys and
 * attaches it to a new ReservationPetsFragment; injectArguments later reads the same keys back
 * into the fragment. The keys written here and read there must match exactly, and injectArguments
 * demands all seven, throwing IllegalStateException when the bundle or any key is absent. The
 * bucketUuid key ends up in the field bookingId, and placeManagerUuid ends up in ticketId.
 */
package pro.bacca.uralairlines.fragments.reservation.pets;

import android.os.Bundle;

import java.util.UUID;

import pro.bacca.nextVersion.core.network.requestObjects.main.addServices.JsonServiceCatalog;
import pro.bacca.nextVersion.core.network.requestObjects.main.bookings.JsonBooking;
import pro.bacca.nextVersion.core.network.requestObjects.main.bookings.JsonBookingTicket;

public final class ReservationPetsFragmentBuilder {
  private final Bundle mArguments = new Bundle();

  /**
   * Null object arguments are stored as null entries, and containsKey still reports those keys, so
   * injectArguments accepts them and assigns null.
   */
  public ReservationPetsFragmentBuilder(JsonBooking booking, UUID bucketUuid, boolean isBookingPast,
      UUID placeManagerUuid, boolean rightDirection, JsonServiceCatalog jsonServiceCatalog,
      JsonBookingTicket ticketser) {
    mArguments.putSerializable("booking", booking);
    mArguments.putSerializable("bucketUuid", bucketUuid);
    mArguments.putBoolean("isBookingPast", isBookingPast);
    mArguments.putSerializable("placeManagerUuid", placeManagerUuid);
    mArguments.putBoolean("rightDirection", rightDirection);
    mArguments.putSerializable("serviceCatalogue", jsonServiceCatalog);
    mArguments.putSerializable("ticket", ticketser);
  }

  /**
   * One-step path: builds a throwaway builder and returns its configured fragment.
   */
  public static ReservationPetsFragment newInstance(JsonBooking booking, UUID bucketUuid,
      boolean isBookingPast, UUID placeManagerUuid, boolean rightDirection,
      JsonServiceCatalog jsonServiceCatalog, JsonBookingTicket ticketser) {
    return new ReservationPetsFragmentBuilder(booking,bucketUuid,isBookingPast,placeManagerUuid,rightDirection,jsonServiceCatalog,ticketser)
        .build();
  }

  public ReservationPetsFragment build() {
    ReservationPetsFragment fragment = new ReservationPetsFragment();
    fragment.setArguments(mArguments);
    return fragment;
  }

  /**
   * Must run after setArguments has attached the bundle; each value is cast to its expected type,
   * so a value stored under one of these keys with another type fails with ClassCastException.
   */
  public static final void injectArguments(ReservationPetsFragment fragment) {
    Bundle args = fragment.getArguments();
    if (args == null) {
      throw new IllegalStateException("No arguments set. Have you setup this Fragment with the corresponding FragmentArgs Builder? ");
    }
    if (!args.containsKey("booking")) {
      throw new IllegalStateException("required argument booking is not set");
    }
    // The booking and isBookingPast go through setters, while the other five values are written
    // straight to fields.
    fragment.setBooking((JsonBooking) args.getSerializable("booking"));
    if (!args.containsKey("bucketUuid")) {
      throw new IllegalStateException("required argument bucketUuid is not set");
    }
    fragment.bookingId = (UUID) args.getSerializable("bucketUuid");
    if (!args.containsKey("ticket")) {
      throw new IllegalStateException("required argument ticket is not set");
    }
    fragment.bookingTicket = (JsonBookingTicket) args.getSerializable("ticket");
    if (!args.containsKey("serviceCatalogue")) {
      throw new IllegalStateException("required argument serviceCatalogue is not set");
    }
    fragment.serviceCatalog = (JsonServiceCatalog) args.getSerializable("serviceCatalogue");
    if (!args.containsKey("isBookingPast")) {
      throw new IllegalStateException("required argument isBookingPast is not set");
    }
    // The isBookingPast flag is handed to setThemed rather than stored under its own name.
    fragment.setThemed(args.getBoolean("isBookingPast"));
    if (!args.containsKey("rightDirection")) {
      throw new IllegalStateException("required argument rightDirection is not set");
    }
    fragment.outbound = args.getBoolean("rightDirection");
    if (!args.containsKey("placeManagerUuid")) {
      throw new IllegalStateException("required argument placeManagerUuid is not set");
    }
    // Checks run one key at a time, so if this last key is missing the exception comes after the
    // earlier fields have already been assigned.
    fragment.ticketId = (UUID) args.getSerializable("placeManagerUuid");
  }
}
