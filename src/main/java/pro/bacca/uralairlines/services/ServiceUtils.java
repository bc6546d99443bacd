/*
 * Provides static checks and lookups over a service catalog: whether any of the given flights has
 * bag or pet services, and which bag list belongs to a BagPosition. Flights are matched to catalog
 * entries by flight number.
 */
package pro.bacca.uralairlines.services;

import java.util.List;

import pro.bacca.nextVersion.core.network.requestObjects.main.addServices.JsonLuggageService;
import pro.bacca.nextVersion.core.network.requestObjects.main.addServices.JsonPetService;
import pro.bacca.nextVersion.core.network.requestObjects.main.addServices.JsonServiceCatalog;
import pro.bacca.nextVersion.core.network.requestObjects.main.bookings.JsonBookingTicketFlight;

/**
 * Utility methods for services.
 */
public class ServiceUtils {

    /**
     * Returns true as soon as a flight number appears in the first, second or third bag list. Null
     * lists are skipped, an empty flight list gives false, and all three lists are scanned again
     * for each flight.
     */
    public static boolean hasBagServices(List<JsonBookingTicketFlight> flights, JsonServiceCatalog catalog) {
        for (JsonBookingTicketFlight flight : flights) {
            if (catalog.getFirstBag() != null) {
                for (JsonLuggageService luggageService : catalog.getFirstBag()) {
                    if (luggageService.getFlightNum().equals(flight.getFlightNum()))
                        return true;
                }
            }
            if (catalog.getSecondBag() != null) {
                for (JsonLuggageService luggageService : catalog.getSecondBag()) {
                    if (luggageService.getFlightNum().equals(flight.getFlightNum()))
                        return true;
                }
            }
            if (catalog.getThirdBag() != null) {
                for (JsonLuggageService luggageService : catalog.getThirdBag()) {
                    if (luggageService.getFlightNum().equals(flight.getFlightNum()))
                        return true;
                }
            }
        }
        return false;
    }

    /**
     * Uses the same flight number matching as hasBagServices, but only over the pet list.
     */
    public static boolean hasPetServices(List<JsonBookingTicketFlight> flights, JsonServiceCatalog catalog) {
        for (JsonBookingTicketFlight flight : flights) {
            if (catalog.getPets() != null) {
                for (JsonPetService petService : catalog.getPets()) {
                    if (petService.getFlightNum().equals(flight.getFlightNum()))
                        return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns the catalog's own list, which may be null; none of the three current constants
     * reaches the default branch.
     */
    public static List<JsonLuggageService> getBagServices(JsonServiceCatalog catalog, BagPosition bagPosition) {
        switch (bagPosition) {
            case FIRST:
                return catalog.getFirstBag();
            case SECOND:
                return catalog.getSecondBag();
            case THIRD:
                return catalog.getThirdBag();
            default:
                throw new UnsupportedOperationException();
        }
    }
}
