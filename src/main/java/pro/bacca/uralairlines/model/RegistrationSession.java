/*
 * Keeps the state of one check-in session. setStatus stores the server's status response.
 * selectFlight then picks one flight's passengers and sorts them by name, and setSelectedIndexes
 * records which of those sorted passengers were chosen. The passenger, header and seat-map getters
 * depend on that order of calls, because they read the selected flight and the passengers through
 * the stored indexes.
 */
package pro.bacca.uralairlines.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import pro.bacca.nextVersion.core.network.requestObjects.common.JsonPassengerType;
import pro.bacca.nextVersion.core.network.requestObjects.registration.seatMap.JsonRegistrationFlightHeader;
import pro.bacca.nextVersion.core.network.requestObjects.registration.seatMap.JsonRegistrationSeatMapPassenger;
import pro.bacca.nextVersion.core.network.requestObjects.registration.status.JsonRegistrationFlight;
import pro.bacca.nextVersion.core.network.requestObjects.registration.status.JsonRegistrationGetStatusResponse;
import pro.bacca.nextVersion.core.network.requestObjects.registration.status.JsonRegistrationPassengerFlightInfo;

public class RegistrationSession implements Serializable {
    private JsonRegistrationGetStatusResponse status;
    private List<JsonRegistrationPassengerFlightInfo> passengers;
    private List<Integer> selectedIndexes; // indices on passengers list associated with seat map request
    private JsonRegistrationFlight selectedFlight; // found by flight unique id in selectFlight

    /**
     * Static because the comparator holds no session state, which also keeps it out of the
     * serialized form.
     */
    private static Comparator<JsonRegistrationPassengerFlightInfo> passengerComparator = (lhs, rhs) -> compareByName(lhs, rhs);

    public void setStatus(JsonRegistrationGetStatusResponse status) {
        this.status = status;
    }

    /**
     * True when no status has been set yet or the status lists no flights.
     */
    public boolean isEmpty() {
        return status == null || status.getFlights().size() == 0;
    }

    public List<JsonRegistrationFlight> getFlights() {
        // Returns a new list each call, so callers can change it without touching the status; with
        // no status the list is empty.
        int initSize = status != null ? status.getFlights().size() : 0;
        List<JsonRegistrationFlight> res = new ArrayList<>(initSize);
        if (status != null) res.addAll(status.getFlights());
        return res;
    }

    public void selectFlight(String flightUniqueId) {
        // Sorts the list taken from the status map in place, so the map's own list is reordered as
        // well. An unknown id yields null and makes the sort throw NullPointerException.
        passengers = status.getFlightsToPassengers().get(flightUniqueId);
        Collections.sort(passengers, passengerComparator);
        // If no flight has this id, selectedFlight keeps its previous value.
        for (JsonRegistrationFlight flight : status.getFlights()) {
            if (flight.getFlightUniqueId().equals(flightUniqueId)) {
                selectedFlight = flight;
                break;
            }
        }
    }

    /**
     * Orders by "surname name" using case-sensitive String.compareTo: "Ivanov Anna" sorts before
     * "Ivanov Petr", and a null part sorts as the text "null".
     */
    private static int compareByName(JsonRegistrationPassengerFlightInfo lhs, JsonRegistrationPassengerFlightInfo rhs) {
        String lname = sortKey(lhs);
        String rname = sortKey(rhs);
        return lname.compareTo(rname);
    }

    private static String sortKey(JsonRegistrationPassengerFlightInfo x) {
        return x.getSurname() + " " + x.getName();
    }

    public JsonRegistrationFlight getSelectedFlight() {
        return selectedFlight;
    }

    /**
     * Requires a flight found by selectFlight, otherwise it throws NullPointerException on a null
     * selectedFlight.
     */
    public JsonRegistrationFlightHeader getFlightHeader() {
        return new JsonRegistrationFlightHeader(
                selectedFlight.getDepartureAirportIata(),
                selectedFlight.getArrivalAirportIata(),
                selectedFlight.getFlightDate(),
                selectedFlight.getFlightNum()
        );
    }

    public List<JsonRegistrationPassengerFlightInfo> getPassengers() {
        return passengers;
    }

    public List<Integer> getSelectedIndexes() {
        return selectedIndexes;
    }

    public void setSelectedIndexes(List<Integer> selectedIndexes) {
        this.selectedIndexes = selectedIndexes;
    }

    /**
     * The selected passengers, infants included, in list order: the ones checked in by accept.
     */
    public List<JsonRegistrationPassengerFlightInfo> getAllFlightPassengers() {
        List<JsonRegistrationPassengerFlightInfo> res = new ArrayList<>();
        // Indexes refer to the list as sorted by selectFlight, so they must be set after that
        // call.
        for (int index : getSelectedIndexes()) res.add(getPassengers().get(index));
        return res;
    }

    /**
     * Builds seat-map entries from the product id and names of each selected passenger, in index
     * order.
     */
    public List<JsonRegistrationSeatMapPassenger> getSeatMapPassengers() {
        List<JsonRegistrationSeatMapPassenger> res = new ArrayList<>();
        for (int index : getSelectedIndexes()) {
            JsonRegistrationPassengerFlightInfo pi = getPassengers().get(index);
            if (pi.getType() == JsonPassengerType.INFANT) continue; // infants are left out of the seat map
            res.add(new JsonRegistrationSeatMapPassenger(pi.getProductId(), pi.getSurname(), pi.getName()));
        }
        return res;
    }
}
