/*
 * Packs the arguments of the seat detail fragment into a Bundle and later unpacks them into the
 * fragment's fields. The constructor fills the bundle under fixed string keys, build attaches it
 * to a new fragment, and create chains the two. injectArguments must run on a fragment that
 * already has these arguments, and the keys it reads must match the ones written here. Every key
 * is required: a missing bundle or a missing key throws IllegalStateException.
 */
package pro.bacca.uralairlines.fragments.reservation.place.detail;

import android.os.Bundle;

import java.util.HashMap;
import java.util.UUID;

import pro.bacca.nextVersion.core.network.requestObjects.main.addServices.JsonServiceCatalog;
import pro.bacca.nextVersion.core.network.requestObjects.main.bookings.JsonBooking;
import pro.bacca.nextVersion.core.network.requestObjects.main.bookings.JsonBookingTicket;
import pro.bacca.nextVersion.core.network.requestObjects.main.bookings.JsonBookingTicketFlight;

public final class ReservationPlaceDetailFragmentBuilder {
  /**
   * Filled once in the constructor and handed to each fragment by build. Building twice attaches
   * the same Bundle object to both fragments.
   */
  private final Bundle mArguments = new Bundle();

  public ReservationPlaceDetailFragmentBuilder(JsonBooking booking, UUID bucketUuid, JsonBookingTicketFlight flight,
      boolean isBookingPast, UUID uuid, JsonServiceCatalog serviceCatalogue, JsonBookingTicket ticket,
      HashMap<String, JsonServiceCatalog> ticketServices) {
    // Several keys differ from the fields they fill: bucketUuid fills bookingId, placeManagerUuid
    // fills ticketId, and isBookingPast fills the themed state.
    mArguments.putSerializable("booking",booking);
    mArguments.putSerializable("bucketUuid",bucketUuid);
    mArguments.putSerializable("flight",flight);
    mArguments.putBoolean("isBookingPast",isBookingPast);
    mArguments.putSerializable("placeManagerUuid",uuid);
    mArguments.putSerializable("serviceCatalogue",serviceCatalogue);
    mArguments.putSerializable("ticket",ticket);
    mArguments.putSerializable("ticketServices",ticketServices);
  }

  /**
   * Constructs and builds in one call, taking the arguments in the constructor's order.
   */
  public static ReservationPlaceDetailFragment create(JsonBooking booking, UUID bucketUuid,
      JsonBookingTicketFlight flight, boolean isBookingPast, UUID uuid,
      JsonServiceCatalog serviceCatalogue, JsonBookingTicket ticket,
      HashMap<String, JsonServiceCatalog> ticketServices) {
    return new ReservationPlaceDetailFragmentBuilder(booking, bucketUuid, flight, isBookingPast, uuid, serviceCatalogue, ticket, ticketServices).build();
  }

  /**
   * Checks presence with containsKey, not for non-null values. A key stored with a null value
   * passes, and its field is set to null.
   */
  public static final void injectArguments(ReservationPlaceDetailFragment fragment) {
    Bundle args = fragment.getArguments();
    if (args == null) {
      throw new IllegalStateException("No arguments set. Have you setup this Fragment with the corresponding FragmentArgs Builder? ");
    }
    if (!args.containsKey("flight")) {
      throw new IllegalStateException("required argument flight is not set"
          );
    }
    fragment.flight = (JsonBookingTicketFlight) args.getSerializable("flight");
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
    // isBookingPast becomes the fragment's themed state through setThemed.
    fragment.setThemed(args.getBoolean("isBookingPast"));
    if (!args.containsKey("ticketServices")) {
      throw new IllegalStateException("required argument ticketServices is not set"
          );
    }
    // The bundle returns a plain Serializable, so the map is cast without its type parameters.
    fragment.ticketServices = (HashMap) args.getSerializable("ticketServices");
    if (!args.containsKey("placeManagerUuid")) {
      throw new IllegalStateException("required argument placeManagerUuid is not set"
          );
    }
    // The placeManagerUuid key fills ticketId, matching how the constructor stores its uuid
    // parameter.
    fragment.ticketId = (UUID) args.getSerializable("placeManagerUuid");
  }

  /**
   * The arguments are attached before the fragment is returned, so a later injectArguments call on
   * it finds every key.
   */
  public ReservationPlaceDetailFragment build() {
    ReservationPlaceDetailFragment fragment = new ReservationPlaceDetailFragment();
    fragment.setArguments(mArguments);
    return fragment;
  }
}
