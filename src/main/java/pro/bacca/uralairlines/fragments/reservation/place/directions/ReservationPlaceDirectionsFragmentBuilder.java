/*
 * Packs the arguments of the place directions fragment into a Bundle and later unpacks them into
 * the fragment's fields. The constructor fills the bundle under fixed string keys, build attaches
 * it to a new fragment, and create chains the two. injectArguments needs a fragment that already
 * carries these arguments, and every key it reads must match one written here. A missing bundle or
 * any missing key throws IllegalStateException.
 */
package pro.bacca.uralairlines.fragments.reservation.place.directions;

import android.os.Bundle;

import java.util.HashMap;
import java.util.UUID;

import pro.bacca.nextVersion.core.network.requestObjects.main.addServices.JsonServiceCatalog;
import pro.bacca.nextVersion.core.network.requestObjects.main.bookings.JsonBooking;
import pro.bacca.nextVersion.core.network.requestObjects.main.bookings.JsonBookingTicket;

public final class ReservationPlaceDirectionsFragmentBuilder {
  /**
   * Filled once in the constructor. Calling build again attaches the same Bundle object to another
   * fragment.
   */
  private final Bundle mArguments = new Bundle();

  public ReservationPlaceDirectionsFragmentBuilder(JsonBooking booking, UUID bucketUuid,
      boolean isBookingPast, UUID uuid, boolean rightDirection,
      JsonServiceCatalog serviceCatalogue, JsonBookingTicket ticket,
      HashMap<String, JsonServiceCatalog> ticketServices) {
    // Keys differ from the fields they fill: bucketUuid fills bookingId, placeManagerUuid fills
    // ticketId, and isBookingPast fills the themed state.
    mArguments.putSerializable("booking",booking);
    mArguments.putSerializable("bucketUuid",bucketUuid);
    mArguments.putBoolean("isBookingPast",isBookingPast);
    mArguments.putSerializable("placeManagerUuid",uuid);
    mArguments.putBoolean("rightDirection",rightDirection);
    mArguments.putSerializable("serviceCatalogue",serviceCatalogue);
    mArguments.putSerializable("ticket",ticket);
    mArguments.putSerializable("ticketServices",ticketServices);
  }

  /**
   * Constructs and builds in one call, taking the arguments in the constructor's order.
   */
  public static ReservationPlaceDirectionsFragment create(JsonBooking booking, UUID bucketUuid,
      boolean isBookingPast, UUID uuid, boolean rightDirection,
      JsonServiceCatalog serviceCatalogue, JsonBookingTicket ticket,
      HashMap<String, JsonServiceCatalog> ticketServices) {
    return new ReservationPlaceDirectionsFragmentBuilder(booking, bucketUuid, isBookingPast, uuid, rightDirection, serviceCatalogue, ticket, ticketServices).build();
  }

  /**
   * Checks presence with containsKey, not for non-null values, so a key stored with a null value
   * sets its field to null.
   */
  public static final void injectArguments(ReservationPlaceDirectionsFragment fragment) {
    Bundle args = fragment.getArguments();
    if (args == null) {
      throw new IllegalStateException("No arguments set. Have you setup this Fragment with the corresponding FragmentArgs Builder? ");
    }
    if (!args.containsKey("booking")) {
      throw new IllegalStateException("required argument booking is not set"
          );
    }
    fragment.setBooking((JsonBooking) args.getSerializable("booking"));
    if (!args.containsKey("bucketUuid")) {
      throw new IllegalStateException("required argument bucketUuid is not set"
          );
    }
    fragment.bookingId = (UUID) args.getSerializable("bucketUuid");
    if (!args.containsKey("ticket")) {
      throw new IllegalStateException("required argument ticket is not set"
          );
    }
    fragment.ticket = (JsonBookingTicket) args.getSerializable("ticket");
    if (!args.containsKey("serviceCatalogue")) {
      throw new IllegalStateException("required argument serviceCatalogue is not set"
          );
    }
    fragment.serviceCatalog = (JsonServiceCatalog) args.getSerializable("serviceCatalogue");
    if (!args.containsKey("isBookingPast")) {
      throw new IllegalStateException("required argument isBookingPast is not set"
          );
    }
    fragment.setThemed(args.getBoolean("isBookingPast"));
    if (!args.containsKey("ticketServices")) {
      throw new IllegalStateException("required argument ticketServices is not set"
          );
    }
    // The bundle returns a plain Serializable, so the map is cast without its type parameters.
    fragment.ticketServices = (HashMap) args.getSerializable("ticketServices");
    if (!args.containsKey("rightDirection")) {
      throw new IllegalStateException("required argument rightDirection is not set"
          );
    }
    // Selects outbound flights when true and return flights when false.
    fragment.rightDirection = args.getBoolean("rightDirection");
    if (!args.containsKey("placeManagerUuid")) {
      throw new IllegalStateException("required argument placeManagerUuid is not set"
          );
    }
    fragment.ticketId = (UUID) args.getSerializable("placeManagerUuid");
  }

  /**
   * The arguments are attached before the fragment is returned, so injectArguments on it finds
   * every key.
   */
  public ReservationPlaceDirectionsFragment build() {
    ReservationPlaceDirectionsFragment fragment = new ReservationPlaceDirectionsFragment();
    fragment.setArguments(mArguments);
    return fragment;
  }
}
