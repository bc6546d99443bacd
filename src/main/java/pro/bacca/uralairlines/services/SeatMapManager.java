/*
 * Keeps which ticket of a booking holds which seat, stores seat maps per route, and turns a seat
 * map into display rows. buildSeatRows creates the rows and marks the seats listed as free for the
 * ticket. It then calls markOccupiedSeats and applyRowsPrices while list positions still follow
 * row numbers, and only after that inserts exit separator rows. markOccupiedSeats reads selected
 * seats from BookingServices, records them through assignSeat and sets the seatsAvailable flag. A
 * ticket must be registered with addTicket before any seat can be assigned to it.
 */
package pro.bacca.uralairlines.services;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import pro.bacca.nextVersion.core.network.requestObjects.main.addServices.JsonPassengerSeat;
import pro.bacca.nextVersion.core.network.requestObjects.main.addServices.JsonPlaceNumber;
import pro.bacca.nextVersion.core.network.requestObjects.main.addServices.JsonRowSeats;
import pro.bacca.nextVersion.core.network.requestObjects.main.addServices.JsonRowsPrice;
import pro.bacca.nextVersion.core.network.requestObjects.main.addServices.JsonSeatMap;
import pro.bacca.nextVersion.core.network.requestObjects.main.addServices.JsonServicePrice;
import pro.bacca.nextVersion.core.network.requestObjects.main.addServices.JsonServiceStatus;
import pro.bacca.nextVersion.core.network.requestObjects.main.bookings.JsonBookingTicket;
import pro.bacca.nextVersion.core.network.requestObjects.main.bookings.JsonBookingTicketFlight;
import pro.bacca.uralairlines.base.ui.place.Place;
import pro.bacca.uralairlines.base.ui.place.PlaceRow;
import pro.bacca.uralairlines.fragments.reservation.place.detail.PassengerInfo;

/**
 * Manager aircraft map.
 */
public class SeatMapManager implements Serializable {

    /**
     * Holds one entry per addTicket call; an entry's place stays null until a seat is assigned to
     * it.
     */
    private List<PassengerInfo> ticketSeats = new ArrayList<>();
    /**
     * Holds seat maps with the departure and arrival codes they belong to; findSeatMap searches
     * them in insertion order.
     */
    private List<SeatMapEntry> seatMapEntries = new ArrayList<>();
    /**
     * markOccupiedSeats sets this to false when a seat already selected for the current ticket has
     * a status other than AVAILABLE; reset sets it back to true.
     */
    private boolean seatsAvailable = true;

    /**
     * Pairs a seat map with its route so that findSeatMap can match both ends.
     */
    private class SeatMapEntry implements Serializable {

        private JsonSeatMap seatMap;
        private String fromIata;
        private String toIata;

        public SeatMapEntry(JsonSeatMap seatMap, String fromIata, String toIata) {
            this.seatMap = seatMap;
            this.fromIata = fromIata;
            this.toIata = toIata;
        }

        public JsonSeatMap getSeatMap() {
            return seatMap;
        }

        public String getFromIata() {
            return fromIata;
        }

        public String getToIata() {
            return toIata;
        }
    }

    /**
     * Returns the live list, so changes made by callers act on this manager.
     */
    public List<PassengerInfo> getTicketSeats() {
        return ticketSeats;
    }

    /**
     * Matches by ticket number and returns null both when the ticket was never added and when it
     * has no seat yet.
     */
    public Place findSeat(JsonBookingTicket ticket) {
        for (PassengerInfo current : ticketSeats) {
            if (current.ticket.getTicketNumber().equals(ticket.getTicketNumber()))
                return current.place;
        }
        return null;
    }

    /**
     * Compares row and column with each held place and skips entries without a seat; if two
     * tickets hold the same place, the first entry wins.
     */
    public JsonBookingTicket findTicketBySeat(Place place) {
        for (PassengerInfo current : ticketSeats) {
            if (current.place != null &&
                    current.place.getRowIndex() == place.getRowIndex() &&
                    current.place.getColumnNumber() == place.getColumnNumber())
                return current.ticket;
        }
        return null;
    }

    /**
     * Duplicates are not checked, so adding a ticket twice creates two entries, and findSeat and
     * assignSeat only reach the first.
     */
    public void addTicket(JsonBookingTicket ticket) {
        PassengerInfo res = new PassengerInfo(ticket);
        ticketSeats.add(res);
    }

    /**
     * Replaces any earlier seat of the ticket, and passing null clears it; a ticket that was never
     * added is ignored.
     */
    public void assignSeat(JsonBookingTicket ticket, Place place) {
        for (PassengerInfo current : ticketSeats) {
            if (current.ticket.getTicketNumber().equals(ticket.getTicketNumber())) {
                current.place = place;
                break;
            }
        }
    }

    public void setSeatsAvailable(boolean seatsAvailable) {
        this.seatsAvailable = seatsAvailable;
    }

    public boolean isSeatsAvailable() {
        return seatsAvailable;
    }

    /**
     * Stored seat maps are kept; clearSeatMaps drops them separately.
     */
    public void reset() {
        seatsAvailable = true;
        ticketSeats.clear();
    }

    public void clearSeatMaps() {
        seatMapEntries.clear();
    }

    /**
     * Both codes must match exactly. If one route was added twice, the earlier map is returned,
     * and null is returned when nothing matches.
     */
    public JsonSeatMap findSeatMap(String fromIata, String toIata) {
        for (SeatMapEntry current : seatMapEntries) {
            if (current.getFromIata().equals(fromIata) && current.getToIata().equals(toIata))
                return current.getSeatMap();
        }
        return null;
    }

    /**
     * Appends the map even when an entry for the same route already exists.
     */
    public void addSeatMap(JsonSeatMap seatMap, String fromIata, String toIata) {
        seatMapEntries.add(new SeatMapEntry(seatMap, fromIata, toIata));
    }

    /**
     * Key comparison ignores case, and a missing price map gives false.
     */
    public boolean hasRowsPrice(JsonSeatMap seatMap, String ticketNumber) {
        if (seatMap.getRowsPrices() != null) {
            for (String key : seatMap.getRowsPrices().keySet()) {
                if (key.equalsIgnoreCase(ticketNumber))
                    return true;
            }
        }
        return false;
    }


    /**
     * Builds the rows for one ticket on one flight. Business maps take their rows and columns from
     * the map. Other maps get six seats, A to F, for each row number from the first economy row to
     * the last plane row.
     */
    public ArrayList<PlaceRow> buildSeatRows(
            JsonSeatMap seatMap, BookingServices helper, JsonBookingTicket ticket, JsonBookingTicketFlight flight) {

        ArrayList<PlaceRow> res = new ArrayList<>();

        boolean hasBusinessClass = (seatMap.getBusinessRows() != null && !seatMap.getBusinessRows().isEmpty());

        if (hasBusinessClass) {
            for (JsonRowSeats rowSeats : seatMap.getBusinessRows()) {
                List<Place> places = new ArrayList<>();

                short rowNumber = rowSeats.getRowNumber();
                for (JsonPlaceNumber placeNumber : rowSeats.getPlaceNumbers()) {
                    places.add(new Place(rowNumber, placeNumber, false, false, false));
                }
                PlaceRow item = new PlaceRow(0, places, false, rowNumber);
                res.add(item);
            }
        } else {
            // The range is inclusive: with 30 plane rows and first economy row 5 this gives 26
            // rows, numbered 5 to 30.
            int numberRows = seatMap.getPlaneRowsNumber() - seatMap.getFirstEconomRow() + 1;

            for (int rowIndex = 0; rowIndex < numberRows; rowIndex++) {
                List<Place> places = new ArrayList<>();

                int rowNumber = seatMap.getFirstEconomRow() + rowIndex;
                places.add(new Place(rowNumber, JsonPlaceNumber.A, false, false, false));
                places.add(new Place(rowNumber, JsonPlaceNumber.B, false, false, false));
                places.add(new Place(rowNumber, JsonPlaceNumber.C, false, false, false));
                places.add(new Place(rowNumber, JsonPlaceNumber.D, false, false, false));
                places.add(new Place(rowNumber, JsonPlaceNumber.E, false, false, false));
                places.add(new Place(rowNumber, JsonPlaceNumber.F, false, false, false));

                PlaceRow placeRow = new PlaceRow(0, places, false, rowNumber);
                res.add(placeRow);
            }
        }

        // This is the base that turns a row number into a list index. For business it is 0, and
        // one more is subtracted below, so row 1 maps to index 0. That matches list positions only
        // when business rows are numbered from 1 without gaps.
        short firstRowIndex = (hasBusinessClass ? (short) 0 : seatMap.getFirstEconomRow());

        // Список доступных свободных мест
        if (seatMap.getAvailableSeats() != null) {
            // Free seats are keyed by ticket number; seats not listed keep whatever state the
            // Place constructor gave them.
            if (seatMap.getAvailableSeats().get(ticket.getTicketNumber()) != null) {
                for (JsonRowSeats rowSeats : seatMap.getAvailableSeats().get(ticket.getTicketNumber())) {
                    if (rowSeats.getPlaceNumbers().size() > 0) {
                        int index = (rowSeats.getRowNumber() - firstRowIndex);
                        index -= (hasBusinessClass ? 1 : 0);
                        // Rows outside the built list are skipped.
                        if (index > -1 && res.size() > index) {
                            for (Place place : res.get(index).getSeats()) {
                                if (rowSeats.getPlaceNumbers().contains(place.getColumnNumber())) {
                                    place.setEmpty(true);
                                }
                            }
                        }
                    }
                }
            }
        }

        // Both calls run before any separator is inserted, because they map row numbers to list
        // indexes with no offset for exit rows.
        markOccupiedSeats(seatMap, res, helper, ticket, flight);
        applyRowsPrices(seatMap, res, ticket);

        if (seatMap.getExitRowNumbers().size() > 0) {
            // The map's own list is sorted in place. Ascending order is needed because each
            // inserted separator shifts the later rows down by one, and exitIndex adds that shift
            // back.
            Collections.sort(seatMap.getExitRowNumbers());
            int exitIndex = 0;
            for (Short exitRow : seatMap.getExitRowNumbers()) {
                // Example: first economy row 5 with exits at rows 10 and 15. Row 10 gives index 5,
                // so a separator goes above row 10. Row 15 then gives 15 - 5 + 1 = 11, which is
                // where row 15 sits after the first insert.
                int index = (exitRow - firstRowIndex + exitIndex);
                index -= (hasBusinessClass ? 1 : 0);
                exitIndex++;
                if (index > -1 && res.size() > index) {
                    // The separator row has no seat list, so code that walks the rows must allow
                    // for null seats.
                    PlaceRow exitRowItem = new PlaceRow(0, null, true);
                    res.add(index, exitRowItem);
                }
            }
        }

        return res;
    }

    /**
     * Looks up prices by exact ticket number and sets each priced row's price. The same amount
     * goes into every seat's timestamp, which createPassengerSeat later sends as the seat price.
     * The base is 1 for business maps and the first economy row otherwise, matching buildSeatRows
     * before separators exist.
     */
    public void applyRowsPrices(JsonSeatMap seatMap, List<PlaceRow> seatRows, JsonBookingTicket ticket) {
        boolean hasBusinessClass = (seatMap.getBusinessRows() != null && !seatMap.getBusinessRows().isEmpty());
        short firstRowIndex = (hasBusinessClass ? (short) 1 : seatMap.getFirstEconomRow());


        if (seatMap.getRowsPrices().size() > 0) {
            if (seatMap.getRowsPrices().get(ticket.getTicketNumber()) != null) {
                for (JsonRowsPrice rowsPrice : seatMap.getRowsPrices().get(ticket.getTicketNumber())) {
                    for (Short rowNumber : rowsPrice.getRowNumbers()) {
                        int index = (rowNumber - firstRowIndex);
                        if (index > -1 && seatRows.size() > index) {
                            PlaceRow current = seatRows.get(index);
                            long timeStamp = rowsPrice.getAmount();
                            current.setPrice(rowsPrice.getAmount());

                            for (Place place : current.getSeats()) {
                                place.setTimestamp(timeStamp);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Reads the seats already selected in BookingServices for every flight on the same route. A
     * selected seat goes to its ticket only if that ticket has no seat yet, so earlier assignments
     * are kept. A second pass then marks each place held by any registered ticket as taken, either
     * by the current ticket or by a fellow passenger.
     */
    public void markOccupiedSeats(JsonSeatMap seatMap, List<PlaceRow> seatRows, BookingServices helper, JsonBookingTicket ticket,
                                  JsonBookingTicketFlight flight) {

        // mark seats taken by this ticket and by the other tickets of the booking
        boolean hasBusinessClass = (seatMap.getBusinessRows() != null && !seatMap.getBusinessRows().isEmpty());
        short firstRowIndex = (hasBusinessClass ? (short) 1 : seatMap.getFirstEconomRow());

        List<BookingServices.FlightServices> flightsServices = helper.findFlights(flight.getFromIata(), flight.getToIata());
        // The flag starts at true so that only this call's data decides it.
        this.setSeatsAvailable(true);
        for (BookingServices.FlightServices flightServices : flightsServices) {
            // True when this services entry belongs to the ticket whose map is being built.
            boolean isSelfFlight = flightServices.getTicketNumber2().equals(ticket.getTicketNumber());
            for (JsonPassengerSeat passengerSeat : flightServices.getCatalog().getSelectedSeats()) {
                int index = (passengerSeat.getRowNumber() - firstRowIndex);
                if (index > -1 && seatRows.size() > index) {
                    for (Place place : seatRows.get(index).getSeats()) {
                        if (place.getColumnNumber() == passengerSeat.getPlaceNumber()) {
                            // A single seat of the current ticket with a status other than
                            // AVAILABLE turns the flag off for the whole map.
                            if (isSelfFlight && passengerSeat.getPrice().getStatus() != JsonServiceStatus.AVAILABLE) {
                                this.setSeatsAvailable(false);
                            }

                            // give the selected seat to the matching ticket if it has no seat yet
                            for (BookingServices.TicketEntry entry : helper.getTicketServices()) {
                                if (entry.getTicket().getTicketNumber().equals(flightServices.getTicketNumber2())) {
                                    if (this.findSeat(entry.getTicket()) == null) {
                                        this.assignSeat(entry.getTicket(), place);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }


        // This pass also covers seats assigned earlier through assignSeat, not only those found
        // above; separator rows have a null seat list and are skipped.
        for (PlaceRow placeRow : seatRows) {
            if (placeRow.getSeats() != null) {
                for (Place place : placeRow.getSeats()) {
                    JsonBookingTicket isBookedTicket = findTicketBySeat(place);
                    if (isBookedTicket != null) {
                        if (isBookedTicket.getTicketNumber().equals(ticket.getTicketNumber())) {
                            place.setEmpty(false);
                            place.setFullByUser(true);
                            place.setFullByUserFriend(false);
                        } else {
                            place.setFullByUser(false);
                            place.setEmpty(false);
                            place.setFullByUserFriend(true);
                        }
                    }
                }
            }
        }
    }

    /**
     * Any constant other than A to F gives an empty string.
     */
    public static String placeNumberToLetter(JsonPlaceNumber placeNumber) {
        switch (placeNumber) {
            case A:
                return "A";
            case B:
                return "B";
            case C:
                return "C";
            case D:
                return "D";
            case E:
                return "E";
            case F:
                return "F";
            default:
                return "";
        }
    }

    /**
     * Builds a request seat for the flight's route. The row index is narrowed to short, the place
     * timestamp becomes the price amount, and the status is set to AVAILABLE.
     */
    public static JsonPassengerSeat createPassengerSeat(JsonBookingTicketFlight flight, Place place) {
        JsonServicePrice servicePrice = new JsonServicePrice(place.getTimestamp(), JsonServiceStatus.AVAILABLE);
        return new JsonPassengerSeat(flight.getFromIata(), flight.getToIata(),
                (short) place.getRowIndex(), place.getColumnNumber(), servicePrice);
    }
}
