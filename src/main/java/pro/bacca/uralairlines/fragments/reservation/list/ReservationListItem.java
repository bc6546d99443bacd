/*
 * Pairs a booking with a flag telling whether it belongs to the past list. The adapter and the
 * tab's click handler read only these two through the getters.
 */
package pro.bacca.uralairlines.fragments.reservation.list;

import pro.bacca.nextVersion.core.network.requestObjects.main.bookings.JsonBooking;
import pro.bacca.nextVersion.core.store.model.Airport;

/**
 * Данные для создания пункта в списке броней
 */

public class ReservationListItem {

    private JsonBooking booking;
    /**
     * Selects the old background in the list and is passed on to the detail screen when the row is
     * tapped.
     */
    private boolean past;

    private Airport dataStore;
    private Airport extraStore;

    public ReservationListItem(JsonBooking booking, Airport dataStore,
                               Airport extraStore, boolean past) {
        this.booking = booking;
        this.past = past;
        this.dataStore = dataStore;
        this.extraStore = extraStore;
    }


    public JsonBooking getBooking() {
        return booking;
    }

    public boolean isPast() {
        return past;
    }
}
