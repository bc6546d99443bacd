/*
 * Serializable pair of one booking ticket and its chosen seat. The constructor leaves place null,
 * which the pager adapter shows as empty.
 */
package pro.bacca.uralairlines.fragments.reservation.place.detail;

import java.io.Serializable;

import pro.bacca.nextVersion.core.network.requestObjects.main.bookings.JsonBookingTicket;
import pro.bacca.uralairlines.base.ui.place.Place;

public class PassengerInfo implements Serializable {
  public JsonBookingTicket ticket;
  public Place place;

  public PassengerInfo(JsonBookingTicket ticket) {
    this.ticket = ticket;
  }
}
