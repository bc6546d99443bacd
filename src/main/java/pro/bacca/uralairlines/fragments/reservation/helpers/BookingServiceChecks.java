/*
 * Stateless checks and lookups used by reservation screens. They test service price statuses, find
 * a booking's or route's end airports in an airport map, and test cancellation and missing flight
 * data. The airport lookups return null for a null booking, flight or flight list. They also
 * return null when the code is absent from the map.
 */
package pro.bacca.uralairlines.fragments.reservation.helpers;

import java.util.List;
import java.util.Map;

import pro.bacca.nextVersion.core.network.requestObjects.main.addServices.JsonLuggageService;
import pro.bacca.nextVersion.core.network.requestObjects.main.addServices.JsonPassengerSeat;
import pro.bacca.nextVersion.core.network.requestObjects.main.addServices.JsonPetService;
import pro.bacca.nextVersion.core.network.requestObjects.main.addServices.JsonServicePrice;
import pro.bacca.nextVersion.core.network.requestObjects.main.addServices.JsonServiceStatus;
import pro.bacca.nextVersion.core.network.requestObjects.main.bookings.JsonBooking;
import pro.bacca.nextVersion.core.network.requestObjects.main.bookings.JsonBookingTicket;
import pro.bacca.nextVersion.core.network.requestObjects.main.bookings.JsonBookingTicketFlight;
import pro.bacca.nextVersion.core.store.model.Airport;

public class BookingServiceChecks {

    /**
     * Lists are scanned in order, outbound first, then retLuggage, then returnLuggage. The first
     * non-free service found decides the result alone. For example, if outbound is all free and
     * retLuggage starts with a paid travel-based item, the result is true. Null lists are skipped.
     * If every list is empty or free, the result is false.
     */
    public static boolean hasTravelBasedLuggage(List<JsonLuggageService> outboundLuggage,
                                                List<JsonLuggageService> retLuggage,
                                                List<JsonLuggageService> returnLuggage) {
        if (outboundLuggage != null) {
            for (JsonLuggageService service : outboundLuggage) {
                if (!isFreeLuggage(service)) {
                    return service.getTravelBased();
                }
            }
        }

        if (retLuggage != null) {
            for (JsonLuggageService service : retLuggage) {
                if (!isFreeLuggage(service)) {
                    return service.getTravelBased();
                }
            }
        }

        if (returnLuggage != null) {
            for (JsonLuggageService service : returnLuggage) {
                if (!isFreeLuggage(service)) {
                    return service.getTravelBased();
                }
            }
        }

        return false;
    }

    /**
     * Dereferences price directly, so a null price throws.
     */
    public static boolean isServiceAvailableOrWaiting(JsonServicePrice price) {
        return price.getStatus() == JsonServiceStatus.AVAILABLE
                || price.getStatus() == JsonServiceStatus.WAITING;
    }

    public static boolean isFreeLuggage(JsonLuggageService jsonLuggageService) {
        return jsonLuggageService.getPrice().getStatus() == JsonServiceStatus.FREE_SERVICE;
    }

    public static boolean isAvailableLuggage(JsonLuggageService jsonLuggageService) {
        return jsonLuggageService.getPrice().getStatus() == JsonServiceStatus.AVAILABLE;
    }

    public static boolean isAvailableSeat(JsonPassengerSeat jsonPassengerSeat) {
        return jsonPassengerSeat.getPrice().getStatus() == JsonServiceStatus.AVAILABLE;
    }

    public static boolean isAvailablePet(JsonPetService jsonPetService) {
        return jsonPetService.getPrice().getStatus() == JsonServiceStatus.AVAILABLE;
    }

    /**
     * A null booking gives null, as does a code missing from the map. A null airports map throws
     * only when booking is non-null.
     */
    public static Airport getFromAirport(Map<String, Airport> airports, JsonBooking booking) {
        if (booking != null) {
            return airports.get(booking.getFromIata());
        }

        return null;
    }

    public static Airport getToAirport(Map<String, Airport> airports, JsonBooking booking) {
        if(booking != null) {
            return airports.get(booking.getToIata());
        }

        return null;
    }

    /**
     * Takes the first leg's origin. An empty list throws IndexOutOfBoundsException.
     */
    public static String getOriginIata(List<JsonBookingTicketFlight> ticketFlights) {
        return ticketFlights.get(0).getFromIata();
    }

    /**
     * Takes the last leg's destination, so legs A→B then B→C give C.
     */
    public static String getDestinationIata(List<JsonBookingTicketFlight> ticketFlights) {
        return ticketFlights.get(ticketFlights.size() - 1).getToIata();
    }

    /**
     * Only a null list is guarded. An empty list still throws on get(0).
     */
    public static Airport getOriginAirport(Map<String, Airport> airports, List<JsonBookingTicketFlight> ticketFlights) {
        if (ticketFlights != null) {
            return getFlightOriginAirport(airports, ticketFlights.get(0));
        }

        return null;
    }

    /**
     * Like getOriginAirport but uses the last leg. An empty list throws on index -1.
     */
    public static Airport getDestinationAirport(Map<String, Airport> airports, List<JsonBookingTicketFlight> ticketFlights) {
        if (ticketFlights != null) {
            return getFlightDestinationAirport(airports, ticketFlights.get(ticketFlights.size() - 1));
        }

        return null;
    }

    public static Airport getFlightOriginAirport(Map<String, Airport> airports, JsonBookingTicketFlight flight) {
        if (flight != null) {
            return airports.get(flight.getFromIata());
        }

        return null;
    }

    public static Airport getFlightDestinationAirport(Map<String, Airport> airports, JsonBookingTicketFlight flight) {
        if (flight != null) {
            return airports.get(flight.getToIata());
        }

        return null;
    }

    /**
     * Returns true for a booking with no tickets, since the loop never runs.
     */
    public static boolean isAllTicketsCanceled(JsonBooking booking) {
        for (JsonBookingTicket ticket : booking.getTickets()) {
            if (!ticket.getCanceled()) {
                return false;
            }
        }

        return true;
    }

    /**
     * Only an empty string counts as missing. A null flight number throws.
     */
    public static boolean hasNoFlightNumber(JsonBooking booking) {
        return booking.getFlightNum().isEmpty();
    }

    /**
     * True when the ticket's flight data has no entries.
     */
    public static boolean hasNoFlightData(JsonBookingTicket ticket) {
        return ticket.getFlightData().isEmpty();
    }

}
