/*
 * Records extra services per ticket and per flight of a booking: luggage in three bag slots, pets
 * and seats. It also totals their prices and exports them back as catalogs. Records are created
 * lazily: addServices loads a ticket's JsonServiceCatalog, the set and reset methods store
 * choices, and the get-or-create helpers add a TicketEntry or FlightServices the first time a
 * ticket number or flight number is used. Tickets are matched by ticket number, and flights by
 * flight number or by departure and arrival codes. The sum and has methods read the per-flight
 * catalogs filtered by price status, and exportCatalog rebuilds one ticket's catalog from entries
 * counted as available, leaving out seats already in a given purchased list.
 */
package pro.bacca.uralairlines.services;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import com.crashlytics.android.Crashlytics;

import pro.bacca.nextVersion.core.network.requestObjects.main.addServices.JsonLuggageService;
import pro.bacca.nextVersion.core.network.requestObjects.main.addServices.JsonLuggageType;
import pro.bacca.nextVersion.core.network.requestObjects.main.addServices.JsonPassengerSeat;
import pro.bacca.nextVersion.core.network.requestObjects.main.addServices.JsonPetService;
import pro.bacca.nextVersion.core.network.requestObjects.main.addServices.JsonPetType;
import pro.bacca.nextVersion.core.network.requestObjects.main.addServices.JsonServiceCatalog;
import pro.bacca.nextVersion.core.network.requestObjects.main.addServices.JsonServiceStatus;
import pro.bacca.nextVersion.core.network.requestObjects.main.bookings.JsonBooking;
import pro.bacca.nextVersion.core.network.requestObjects.main.bookings.JsonBookingTicket;
import pro.bacca.nextVersion.core.network.requestObjects.main.bookings.JsonBookingTicketFlight;
import pro.bacca.uralairlines.fragments.reservation.helpers.BookingServiceChecks;

/**
 * The booking passed in supplies the tickets that calculateTotal walks, while ticketServices holds
 * only tickets that have had services stored.
 */
public class BookingServices implements Serializable {

    /**
     * Free text kept with the services; it is only stored and returned here.
     */
    private String note;

    /**
     * One TicketEntry per ticket number, appended by getOrCreateTicket; a ticket missing from this
     * list counts as having no services anywhere below.
     */
    private List<TicketEntry> ticketServices = new ArrayList<>(2);
    /**
     * Set only in the constructor and read by calculateTotal.
     */
    private JsonBooking booking;

    public BookingServices(JsonBooking booking) {
        this.booking = booking;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getNote() {
        return note;
    }

    /**
     * Returns the live list, so changes made by the caller alter this object's state.
     */
    public List<TicketEntry> getTicketServices() {
        return ticketServices;
    }

    /**
     * Walks every ticket of the booking, adding bag sums only when map holds a catalog under the
     * ticket's number, while pets and seats are added whatever map holds. Every part is filtered
     * by statuses, and the double sums are narrowed into the float total by +=. Example: outbound
     * bags 1500 and a return seat 300, both with a listed status, give 1800.
     */
    public float calculateTotal(Map<String, JsonServiceCatalog> map, JsonServiceStatus... statuses) {
        float amount = 0f;
        for (JsonBookingTicket ticket : booking.getTickets()) {
            JsonServiceCatalog catalog = map.get(ticket.getTicketNumber());

            if (catalog != null) {
                // hasBags guards each leg so sumFlightServices runs only when some flight of that
                // leg has a bag entry of any status.
                if (hasBags(ticket, ticket.getFlightData()))
                    amount += sumFlightServices(
                            catalog, ticket, ticket.getFlightData(), statuses);
                if (ticket.getReturnFlightData() != null && hasBags(ticket, ticket.getReturnFlightData()))
                    amount += sumFlightServices(
                            catalog, ticket, ticket.getReturnFlightData(), statuses);
            }

            // Pets and seats use the stored records only, so they count even when map has no
            // catalog for the ticket.
            if (hasPets(ticket, ticket.getFlightData())) {
                amount += sumPets(ticket, ticket.getFlightData(), statuses);
            }

            if (hasSeats(ticket, ticket.getFlightData())) {
                amount += sumSeats(ticket, ticket.getFlightData(), statuses);
            }

            // The return leg is visited only when the ticket has return flight data.
            if (ticket.getReturnFlightData() != null) {
                if (hasPets(ticket, ticket.getReturnFlightData()))
                    amount += sumPets(ticket, ticket.getReturnFlightData(), statuses);
                if (hasSeats(ticket, ticket.getReturnFlightData()))
                    amount += sumSeats(ticket, ticket.getReturnFlightData(), statuses);
            }

        }
        return amount;
    }

    /**
     * @param statuses пустой массив вернет 0
     */
    public float sumFlightServices(JsonServiceCatalog catalog, JsonBookingTicket ticket,
                                   List<JsonBookingTicketFlight> flightList, JsonServiceStatus... statuses) {
        // A ticket with no entry has no stored flights, so the result stays 0.
        TicketEntry entry = findTicket(ticket);
        float amount = 0f;

        if (entry != null) {
            // When BookingServiceChecks reports travel-based luggage for the catalog's three bag
            // lists, only the record of the list's first flight is summed; otherwise each flight
            // of the list that has a record adds its own bag sum. Example: two segments each
            // holding 1000 give 1000 in the first branch and 2000 in the second.
            if (BookingServiceChecks.hasTravelBasedLuggage(catalog.getFirstBag(), catalog.getSecondBag(),
                    catalog.getThirdBag())) {
                FlightServices flight = findFlight(entry, flightList.get(0).getFlightNum());
                if (flight != null)
                    amount += flight.sumAll(statuses);
            } else {
                for (JsonBookingTicketFlight bookingFlight : flightList) {
                    FlightServices flight = findFlight(entry, bookingFlight.getFlightNum());
                    if (flight != null)
                        amount += flight.sumAll(statuses);
                }

            }
        }
        return amount;
    }

    public float sumPets(JsonBookingTicket ticket, List<JsonBookingTicketFlight> flightList,
                         JsonServiceStatus... statuses) {
        // Same per-flight walk as sumSeats, adding only pet prices whose status is in statuses;
        // flights without a record add nothing.
        TicketEntry entry = findTicket(ticket);
        float amount = 0f;

        if (entry != null) {
            for (JsonBookingTicketFlight bookingFlight : flightList) {
                FlightServices flight = findFlight(entry, bookingFlight.getFlightNum());
                if (flight != null)
                    amount += flight.sumPetPrices(statuses);
            }
        }
        return amount;
    }

    public float sumSeats(JsonBookingTicket ticket, List<JsonBookingTicketFlight> flightList,
                          JsonServiceStatus... statuses) {
        // Flight records are found by flight number within this ticket's entry only.
        TicketEntry entry = findTicket(ticket);
        float amount = 0f;

        if (entry != null) {
            for (JsonBookingTicketFlight bookingFlight : flightList) {
                FlightServices flight = findFlight(entry, bookingFlight.getFlightNum());
                if (flight != null)
                    amount += flight.sumSeatPrices(statuses);
            }
        }
        return amount;
    }

    /**
     * True as soon as one flight of the list has a record with an entry in any of its three bag
     * lists, whatever that entry's status.
     */
    public boolean hasBags(JsonBookingTicket ticket, List<JsonBookingTicketFlight> flightList) {
        TicketEntry entry = findTicket(ticket);

        if (entry != null) {
            for (JsonBookingTicketFlight bookingFlight : flightList) {
                FlightServices flight = findFlight(entry, bookingFlight.getFlightNum());
                if (flight != null && flight.hasBags())
                    return true;
            }
        }
        return false;
    }

    /**
     * Nothing is created here, so an unknown ticket or flight gives false.
     */
    public boolean hasPets(JsonBookingTicket ticket, List<JsonBookingTicketFlight> flightList) {
        TicketEntry entry = findTicket(ticket);

        if (entry != null) {
            for (JsonBookingTicketFlight bookingFlight : flightList) {
                FlightServices flight = findFlight(entry, bookingFlight.getFlightNum());
                if (flight != null && flight.hasPets())
                    return true;
            }
        }
        return false;
    }

    public boolean hasSeats(JsonBookingTicket ticket, List<JsonBookingTicketFlight> flightList) {
        TicketEntry entry = findTicket(ticket);

        if (entry != null) {
            for (JsonBookingTicketFlight bookingFlight : flightList) {
                FlightServices flight = findFlight(entry, bookingFlight.getFlightNum());
                if (flight != null && flight.hasSeats())
                    return true;
            }
        }
        return false;
    }

    /**
     * Unlike hasSeats, this ignores the booking and checks every stored flight of every ticket for
     * a seat whose price status is AVAILABLE.
     */
    public boolean hasAvailableSeat() {
        // проходим весь лист на наличие хотя бы одного свободного места
        for (TicketEntry entry : ticketServices) {
            for (FlightServices flight : entry.getFlights()) {
                if (flight.hasAvailableSeat())
                    return true;
            }
        }
        return false;
    }

    /**
     * A known ticket returns its own list, so edits reach stored state; an unknown ticket gets a
     * fresh empty list that is not kept.
     */
    public List<FlightServices> getFlights(JsonBookingTicket ticket) {
        TicketEntry entry = findTicket(ticket);

        if (entry != null)
            return entry.flights;

        return new ArrayList<>();
    }

    /**
     * Null when either the ticket or the flight number has no record; nothing is created.
     */
    public FlightServices getFlight(JsonBookingTicket ticket, String flightNum) {
        TicketEntry entry = findTicket(ticket);
        if (entry != null)
            return findFlight(entry, flightNum);

        return null;
    }

    /**
     * Matches across all tickets, so a route held by several tickets returns one record per
     * ticket.
     */
    public List<FlightServices> findFlights(String fromIata, String toIata) {
        List<FlightServices> list = new ArrayList<>();
        for (TicketEntry ticketEntry : ticketServices) {
            for (FlightServices flightEntry : ticketEntry.flights) {
                if (flightEntry.getFromIata().equals(fromIata) && flightEntry.getToIata().equals(toIata)) {
                    list.add(flightEntry);
                }
            }
        }
        return list;
    }

    /**
     * Неструктурированное сброс сумок
     */
    public void resetLuggage(JsonBookingTicket ticketData, boolean isIntermodalOutbound, int suitcaseNumber) {
        // The ticket entry is created if missing; isIntermodalOutbound picks the outbound list
        // when true and the return list otherwise.
        TicketEntry ticket = getOrCreateTicket(ticketData);

        for (JsonBookingTicketFlight flightData : isIntermodalOutbound ? ticketData.getFlightData() : ticketData.getReturnFlightData()) {
            FlightServices flight = getOrCreateFlight(ticket, flightData);
            // Null type and services make setLuggage empty this bag slot and add nothing, because
            // it clears before checking the list.
            flight.setLuggage(suitcaseNumber, null, null);
        }
    }

    /**
     * Matching is by ticket number, so two ticket objects with the same number share one entry.
     */
    private TicketEntry getOrCreateTicket(JsonBookingTicket ticketData) {
        TicketEntry ticket = findTicket(ticketData);
        if (ticket == null) {
            ticket = new TicketEntry(ticketData, new ArrayList<>());
            ticketServices.add(ticket);
        }
        return ticket;
    }

    private FlightServices getOrCreateFlight(TicketEntry ticket, JsonBookingTicketFlight flightData) {
        FlightServices flight = findFlight(ticket, flightData.getFlightNum());
        if (flight == null) {
            // New flight records start with an empty catalog whose lists can be cleared and filled
            // in place.
            flight = new FlightServices(ticket.getTicket().getTicketNumber(), flightData, createEmptyCatalog());
            ticket.flights.add(flight);
        }
        return flight;
    }

    /**
     * Used when only a flight number is known; the flight data is searched in both directions of
     * the ticket.
     */
    private FlightServices getOrCreateFlightByNumber(TicketEntry ticket, String flightNum) {
        FlightServices flight = findFlight(ticket, flightNum);
        if (flight == null) {
            JsonBookingTicket ticketData = ticket.getTicket();
            JsonBookingTicketFlight flightData = findFlightData(ticketData, flightNum);

            // An unknown number is reported to Crashlytics and null is returned with no record
            // added, so callers must skip that service.
            if (flightData == null) {
                String msg = "Can't find flight " + flightNum + " in ticket " + ticketData.getTicketNumber();
                Crashlytics.logException(new RuntimeException(msg));
                return null;
            }
            flight = new FlightServices(ticketData.getTicketNumber(), flightData, createEmptyCatalog());
            ticket.flights.add(flight);
        }
        return flight;
    }

    /**
     * Empties one bag slot on a single flight, creating the ticket and flight records first if
     * needed.
     */
    public void resetFlightLuggage(JsonBookingTicket ticketData, JsonBookingTicketFlight flightData, int suitcaseNumber) {
        TicketEntry ticket = getOrCreateTicket(ticketData);
        FlightServices flight = getOrCreateFlight(ticket, flightData);

        flight.setLuggage(suitcaseNumber, null, null);
    }

    /**
     * Single-flight form of setLuggage below; the services are filtered to this flight's number
     * inside FlightServices.
     */
    public void setFlightLuggage(JsonBookingTicket ticketData, JsonBookingTicketFlight flightData, int suitcaseNumber,
                                 JsonLuggageType type, List<JsonLuggageService> services) {

        TicketEntry ticket = getOrCreateTicket(ticketData);
        FlightServices flight = getOrCreateFlight(ticket, flightData);

        flight.setLuggage(suitcaseNumber, type, services);
    }

    /**
     * Applies the same bag choice to every flight of the chosen direction; each flight keeps only
     * the services carrying its own flight number.
     */
    public void setLuggage(JsonBookingTicket ticketData, boolean isIntermodalOutbound, int suitcaseNumber,
                           JsonLuggageType type, List<JsonLuggageService> services) {

        TicketEntry ticket = getOrCreateTicket(ticketData);

        for (JsonBookingTicketFlight flightData : isIntermodalOutbound ? ticketData.getFlightData() : ticketData.getReturnFlightData()) {
            FlightServices flight = getOrCreateFlight(ticket, flightData);
            flight.setLuggage(suitcaseNumber, type, services);
        }
    }

    /**
     * Неструктурированное добавление/замена
     * питомцы дополняются типом
     */
    public void setPets(JsonBookingTicket ticket, boolean isIntermodalOutbound,
                        List<JsonPetService> pets, JsonPetType petType, String petName) {
        // Null when the ticket has no return leg; then nothing is stored.
        List<JsonBookingTicketFlight> list = isIntermodalOutbound ? ticket.getFlightData() : ticket.getReturnFlightData();
        if (list == null)
            return;

        // For each flight only the first pet service with a matching flight number is stored;
        // flights with no match get no record.
        for (JsonBookingTicketFlight flightData : list) {

            // ищем записи об услугах перевозки питомцев для каждого рейса
            for (JsonPetService servicePet : pets) {
                if (flightData.getFlightNum().equals(servicePet.getFlightNum())) {

                    servicePet.setPetType(petType); // нужно проставить выбранный тип питомца,
                    // чтобы  в случае отмены можно было удалить услугу с правильным типом

                    TicketEntry ticketEntry = getOrCreateTicket(ticket);
                    FlightServices service = getOrCreateFlight(ticketEntry, flightData);
                    service.setPet(servicePet);

                    break;
                }
            }
        }
    }

    /**
     * Unlike setPets, this creates ticket and flight records for every flight of the direction
     * before emptying their pet lists.
     */
    public void clearPets(JsonBookingTicket ticket, boolean isIntermodalOutbound) {
        List<JsonBookingTicketFlight> list = isIntermodalOutbound ? ticket.getFlightData() : ticket.getReturnFlightData();
        if (list == null)
            return;

        for (JsonBookingTicketFlight flightData : list) {
            TicketEntry ticketEntry = getOrCreateTicket(ticket);
            FlightServices service = getOrCreateFlight(ticketEntry, flightData);

            service.setPet((JsonPetService) null);
        }
    }

    /**
     * Replaces any seat already held for that flight; a null seat leaves the flight with none.
     */
    public void setFlightSeat(JsonBookingTicket ticketData, JsonBookingTicketFlight flightData, JsonPassengerSeat seat) {

        TicketEntry ticket = getOrCreateTicket(ticketData);
        FlightServices flight = getOrCreateFlight(ticket, flightData);

        flight.setSeat(seat);
    }

    //--------------------------------------------------------------------------------------------------------------------------------------------

    private TicketEntry findTicket(JsonBookingTicket ticket) {
        // A null ticket fails here rather than later inside the number comparison.
        if (ticket == null)
            throw new NullPointerException();
        if (ticketServices.isEmpty())
            return null;

        // The first entry with an equal ticket number is returned; getOrCreateTicket adds an entry
        // only when none matches, so numbers stay unique.
        for (TicketEntry entry : ticketServices) {
            if (entry.getTicket().getTicketNumber().equals(ticket.getTicketNumber()))
                return entry;
        }
        return null;
    }

    /**
     * A null entry or one without flights gives null, so callers may pass findTicket's result
     * straight in.
     */
    private FlightServices findFlight(TicketEntry entry, String flightNum) {
        if (entry == null
                || entry.flights.isEmpty())
            return null;

        // пытаемся найти запись
        for (FlightServices flight : entry.getFlights()) {
            if (flight.getFlightNum2().equals(flightNum))
                return flight;
        }

        return null;
    }

    /**
     * Находит и возвращает рейс по данным из билета
     */
    private FlightServices findFlightByRoute(TicketEntry entry, String fromIata, String toIata) {
        // Departure and arrival codes must both match exactly; the first matching record is
        // returned.
        if (entry == null
                || entry.flights.isEmpty())
            return null;

        // пытаемся найти запись
        for (FlightServices flight : entry.getFlights()) {
            if (flight.getFromIata().equals(fromIata) && flight.getToIata().equals(toIata))
                return flight;
        }

        return null;
    }

    private JsonBookingTicketFlight findFlightData(JsonBookingTicket ticket, String flightNum) {
        // если совпало, то возвращаем
        for (JsonBookingTicketFlight flight : ticket.getFlightData()) {
            if (flight.getFlightNum().equals(flightNum))
                return flight;
        }

        // если совпало, то возвращаем
        if (ticket.getReturnFlightData() != null)
            for (JsonBookingTicketFlight flight : ticket.getReturnFlightData()) {
                if (flight.getFlightNum().equals(flightNum))
                    return flight;
            }

        return null;
    }

    /**
     * Находит и возвращает рейс по данным из билета
     */
    private JsonBookingTicketFlight findFlightDataByRoute(JsonBookingTicket ticket, String fromIata, String toIata) {
        // если совпало, то возвращаем
        for (JsonBookingTicketFlight flight : ticket.getFlightData()) {
            if (flight.getFromIata().equals(fromIata) && flight.getToIata().equals(toIata))
                return flight;
        }

        // если совпало, то возвращаем
        if (ticket.getReturnFlightData() != null)
            for (JsonBookingTicketFlight flight : ticket.getReturnFlightData()) {
                if (flight.getFromIata().equals(fromIata) && flight.getToIata().equals(toIata))
                    return flight;
            }

        return null;
    }

    /**
     * Повторений уникальных услуг багажа быть не должно
     */
    private void addLuggageIfNew(JsonLuggageService service, List<JsonLuggageService> list) {
        // Types are compared by identity; a service whose type is already in the list is dropped.
        // Example: list with types A and B, a type B service is ignored while a type C one is
        // appended.
        boolean firstInList = true;
        for (JsonLuggageService s : list) {
            if (s.getLuggageType() == service.getLuggageType()) {
                firstInList = false;
                break;
            }
        }

        if (firstInList)
            list.add(service);
    }

    /**
     * Создает структуру по данным из catalog.
     */
    public void addServices(JsonBookingTicket ticket, JsonServiceCatalog catalog) {
        // The ticket entry is created even when the catalog yields no services.
        TicketEntry ticketEntry = getOrCreateTicket(ticket);

        // для каждого билета правильно распределяем все услуги по полочкам

        addBagServices(ticketEntry, catalog, BagPosition.FIRST);
        addBagServices(ticketEntry, catalog, BagPosition.SECOND);
        addBagServices(ticketEntry, catalog, BagPosition.THIRD);

        /*
            * добавляем услуги перевозки питомцев
         */
        if (isNotEmpty(catalog.getPets())) {
            for (JsonPetService servicePet : catalog.getPets()) {
                // Only pet services whose status is not AVAILABLE are attached; those still
                // AVAILABLE are skipped.
                if (servicePet.getPrice().getStatus() != JsonServiceStatus.AVAILABLE) {

                    // A pet whose flight number is not in the ticket is logged and skipped.
                    FlightServices flight = getOrCreateFlightByNumber(ticketEntry, servicePet.getFlightNum());
                    if (flight != null) {
                        flight.setPet(servicePet);
                    }
                }
            }
        }

        /*
         * места привязываются к рейсу по маршруту; если записи рейса еще нет, она создается,
         * а уже выбранное место рейса заменяется
         */
        if (isNotEmpty(catalog.getSelectedSeats())) {
            for (JsonPassengerSeat seatService : catalog.getSelectedSeats()) {

                FlightServices flight = findFlightByRoute(ticketEntry, seatService.getDepartureAirport(), seatService.getArrivalAirport());
                if (flight == null) {
                    // Route data is searched outbound then return; a seat whose route is in
                    // neither is dropped.
                    JsonBookingTicketFlight flightData = findFlightDataByRoute(ticket,
                            seatService.getDepartureAirport(), seatService.getArrivalAirport());

                    if (flightData != null) {
                        flight = new FlightServices(ticket.getTicketNumber(), flightData, createEmptyCatalog());
                        ticketEntry.getFlights().add(flight);
                    }
                }

                if (flight != null) {
                    flight.setSeat(seatService);
                }
            }
        }
    }

    /**
     * Each service of this position resolves its flight by number, then that flight's services for
     * the position are filtered, sorted and merged into its catalog.
     */
    private void addBagServices(TicketEntry ticket, JsonServiceCatalog catalogFrom, BagPosition bagPosition) {

        List<JsonLuggageService> sorted = ServiceUtils.getBagServices(catalogFrom, bagPosition);

        if (sorted != null && !sorted.isEmpty()) {

            for (JsonLuggageService serviceData : sorted) {
                String flightNum = serviceData.getFlightNum();

                // Null means the flight number is not in the ticket; the service is skipped.
                FlightServices flight = getOrCreateFlightByNumber(ticket, flightNum);
                if (flight == null)
                    continue;

                List<JsonLuggageService> targetList = ServiceUtils.getBagServices(flight.getCatalog(), bagPosition);

                // filterLuggageByFlight also sorts by luggage type, so services are merged in that
                // order.
                List<JsonLuggageService> filteredByFlight = filterLuggageByFlight(flightNum, sorted);

                for (JsonLuggageService s : filteredByFlight) {
                    // Services BookingServiceChecks counts as available or free are not stored, so
                    // entries added here are ones exportCatalog, which keeps only available ones,
                    // leaves out.
                    if (BookingServiceChecks.isAvailableLuggage(s))
                        continue;

                    if (BookingServiceChecks.isFreeLuggage(s))
                        continue;

                    // A flight is merged once per service of it in sorted; addLuggageIfNew keeps
                    // these repeats from duplicating entries.
                    addLuggageIfNew(s, targetList);
                }
            }
        }
    }

    //--------------------------------------------------------------------------------------------------------------------------------------------

    private JsonServiceCatalog createEmptyCatalog() {
        // Every list is a new mutable ArrayList, since setLuggage, setPet and setSeat clear and
        // add to them in place.
        return new JsonServiceCatalog(
                new ArrayList<>(10), new ArrayList<>(10), new ArrayList<>(10), new ArrayList<JsonPetService>(10), new ArrayList<JsonPassengerSeat>(10));
    }

    /**
     * @param purchased места, которые не нужно включать в результат
     */
    public JsonServiceCatalog exportCatalog(JsonBookingTicket ticket, List<JsonPassengerSeat> purchased) {
        // An unknown ticket exports an empty catalog rather than null.
        TicketEntry ticketEntry = findTicket(ticket);
        JsonServiceCatalog catalog = createEmptyCatalog();

        if (ticketEntry == null)
            return catalog;

        for (FlightServices flight : ticketEntry.getFlights()) {

            JsonServiceCatalog catalogFlight = flight.getCatalog();
            if (isNotEmpty(catalogFlight.getFirstBag())) {
                for (JsonLuggageService jsonLuggageService : catalogFlight.getFirstBag()) {
                    // Only services BookingServiceChecks counts as available are exported, each
                    // rebuilt with the record's flight number in place of its own.
                    if (!BookingServiceChecks.isAvailableLuggage(jsonLuggageService))
                        continue;

                    JsonLuggageService newLuggage = new JsonLuggageService(jsonLuggageService.getPrice(),
                            jsonLuggageService.getLuggageType(), flight.getFlightNum2(),
                            jsonLuggageService.getTravelBased(), jsonLuggageService.getServiceData());
                    catalog.getFirstBag().add(newLuggage);
                }
            }

            if (isNotEmpty(catalogFlight.getSecondBag())) {
                for (JsonLuggageService jsonLuggageService : catalogFlight.getSecondBag()) {
                    if (!BookingServiceChecks.isAvailableLuggage(jsonLuggageService))
                        continue;

                    JsonLuggageService newLuggage = new JsonLuggageService(jsonLuggageService.getPrice(),
                            jsonLuggageService.getLuggageType(), flight.getFlightNum2(),
                            jsonLuggageService.getTravelBased(), jsonLuggageService.getServiceData());
                    catalog.getSecondBag().add(newLuggage);
                }
            }

            if (isNotEmpty(catalogFlight.getThirdBag())) {
                for (JsonLuggageService jsonLuggageService : catalogFlight.getThirdBag()) {
                    if (!BookingServiceChecks.isAvailableLuggage(jsonLuggageService))
                        continue;

                    JsonLuggageService newLuggage = new JsonLuggageService(jsonLuggageService.getPrice(),
                            jsonLuggageService.getLuggageType(), flight.getFlightNum2(),
                            jsonLuggageService.getTravelBased(), jsonLuggageService.getServiceData());
                    catalog.getThirdBag().add(newLuggage);
                }
            }

            // Only the first pet of the flight is checked and exported.
            if (isNotEmpty(catalogFlight.getPets())) {
                JsonPetService pet = catalogFlight.getPets().get(0);

                if (BookingServiceChecks.isAvailablePet(pet)) {
                    JsonPetService newPet = new JsonPetService(pet.getPetType(),
                            pet.getPrice(), flight.getFlightNum2(),
                            pet.getTravelBased(), pet.getServiceData());
                    catalog.getPets().add(newPet);
                }
            }

            if (isNotEmpty(catalogFlight.getSelectedSeats())) {
                for (JsonPassengerSeat seat : catalogFlight.getSelectedSeats()) {
                    // A seat is exported only when it is available and absent from purchased.
                    if (!BookingServiceChecks.isAvailableSeat(seat))
                        continue;

                    if (!containsSeat(purchased, seat))
                        catalog.getSelectedSeats().add(seat);
                }
            }
        }

        return catalog;
    }

    /**
     * A seat counts as present when departure, arrival, place number and row all match.
     */
    private static boolean containsSeat(List<JsonPassengerSeat> list, JsonPassengerSeat seat) {
        for (JsonPassengerSeat passengerSeat : list)
            if (passengerSeat.getDepartureAirport().equals(seat.getDepartureAirport())
                    && passengerSeat.getArrivalAirport().equals(seat.getArrivalAirport())
                    && passengerSeat.getPlaceNumber().equals(seat.getPlaceNumber())
                    && passengerSeat.getRowNumber() == seat.getRowNumber())
                return true;
        return false;
    }

    /**
     * Просто убираем все записи кроме одного рейса, предмет которого рассматривается в данный момент.
     */
    public static List<JsonLuggageService> filterLuggageByFlight(String flightNum, List<JsonLuggageService> originalList) {
        // Builds a new list, leaving originalList as it was.
        List<JsonLuggageService> list = new ArrayList<>();

        // A null flight number falls back to the first service's number, which needs a non-empty
        // list.
        if (flightNum == null)
            flightNum = originalList.get(0).getFlightNum();

        for (JsonLuggageService service : originalList) {
            // Flight numbers are compared without regard to case.
            if (service.getFlightNum().equalsIgnoreCase(flightNum))
                list.add(service);
        }

        // Sorted by the luggage type's compareTo order, which setLuggage relies on when it adds
        // services up to the chosen type.
        Collections.sort(list, new Comparator<JsonLuggageService>() {
            @Override
            public int compare(JsonLuggageService lhs, JsonLuggageService rhs) {
                return compareLuggage(lhs, rhs);
            }

            private int compareLuggage(JsonLuggageService lhs, JsonLuggageService rhs) {
                return lhs.getLuggageType().compareTo(rhs.getLuggageType());
            }
        });

        return list;
    }

    //--------------------------------------------------------------------------------------------------------------------------------------------

    public class TicketEntry implements Serializable {
        /**
         * The ticket whose number identifies this entry; the constructor rejects null.
         */
        private JsonBookingTicket ticket;
        /**
         * Per-flight records, returned live by getFlights and appended by the outer get-or-create
         * helpers.
         */
        private List<FlightServices> flights;
        /**
         * Copied from the ticket when the entry is created.
         */
        private boolean canceled = false;

        public TicketEntry(JsonBookingTicket ticket, List<FlightServices> flights) {
            if (ticket == null)
                throw new NullPointerException();

            this.ticket = ticket;
            this.flights = flights;

            this.canceled = ticket.getCanceled();
        }

        public List<FlightServices> getFlights() {
            return flights;
        }

        public JsonBookingTicket getTicket() {
            return ticket;
        }
    }

    //--------------------------------------------------------------------------------------------------------------------------------------------

    public class FlightServices implements Serializable { // класс для хранения информации о дополнительных услугах рейса

        /**
         * Ticket number, flight number and route are copied at construction and have no setters.
         */
        private String ticketNumber;
        private String flightNum; // номер рейса, с которым связаны данные услуги

        private JsonServiceCatalog catalog; // хранение всех данных по услугам и их ценам для рейса

        private String fromIata;
        private String toIata;

        public FlightServices(String ticketNumber, JsonBookingTicketFlight flightData, JsonServiceCatalog catalog) {
            this.ticketNumber = ticketNumber;
            this.flightNum = flightData.getFlightNum();
            this.catalog = catalog;
            this.fromIata = flightData.getFromIata();
            this.toIata = flightData.getToIata();
        }

        public String getTicketNumber2() {
            return ticketNumber;
        }

        public String getFromIata() {
            return fromIata;
        }

        public String getToIata() {
            return toIata;
        }

        /**
         * Returns the most recently added first-bag entry, or null when that list is null or
         * empty.
         */
        public JsonLuggageService lastFirstBag() {
            if (catalog.getFirstBag() == null || catalog.getFirstBag().size() == 0)
                return null;
            return (JsonLuggageService) catalog.getFirstBag().get(catalog.getFirstBag().size() - 1);
        }

        public JsonLuggageService lastSecondBag() {
            if (catalog.getSecondBag() == null || catalog.getSecondBag().size() == 0)
                return null;
            return (JsonLuggageService) catalog.getSecondBag().get(catalog.getSecondBag().size() - 1);
        }

        public JsonLuggageService lastThirdBag() {
            if (catalog.getThirdBag() == null || catalog.getThirdBag().size() == 0)
                return null;

            return catalog.getThirdBag().get(catalog.getThirdBag().size() - 1);
        }

        /**
         * i picks bag slot 1 to 3; any other value leaves list null and gives 0. A service counts
         * only when its price status equals one of statuses. Example: first bag 500 with AVAILABLE
         * and 700 with another status; sumBags(1, AVAILABLE) returns 500.
         */
        public double sumBags(int i, JsonServiceStatus... statuses) {
            List<JsonLuggageService> list = null;

            switch (i) {
                case 1:
                    list = catalog.getFirstBag();
                    break;
                case 2:
                    list = catalog.getSecondBag();
                    break;
                case 3:
                    list = catalog.getThirdBag();
                    break;
            }

            double price = 0;
            if (isNotEmpty(list)) {
                for (JsonLuggageService service : list) {
                    boolean found = false;
                    for (JsonServiceStatus status : statuses) {
                        if (service.getPrice().getStatus() == status) {
                            found = true;
                            break;
                        }
                    }
                    if (found)
                        price += service.getPrice().getAmount();
                }
            }
            return price;
        }

        public double sumAll(JsonServiceStatus... statuses) {
            // The leading 0 changes nothing; the result is the three slot sums added.
            return 0 + sumBags(1, statuses) + sumBags(2, statuses) + sumBags(3, statuses);
        }

        /**
         * Same status filter as sumBags, applied to the seat list.
         */
        public double sumSeatPrices(JsonServiceStatus... statuses) {
            double price = 0;

            if (isNotEmpty(catalog.getSelectedSeats())) {
                for (JsonPassengerSeat seat : catalog.getSelectedSeats()) {
                    boolean found = false;
                    for (JsonServiceStatus status : statuses) {
                        if (seat.getPrice().getStatus() == status) {
                            found = true;
                            break;
                        }
                    }
                    if (found)
                        price += seat.getPrice().getAmount();
                }
            }
            return price;
        }

        public double sumPetPrices(JsonServiceStatus... statuses) {
            double price = 0;

            if (isNotEmpty(catalog.getPets())) {
                for (JsonPetService pet : catalog.getPets()) {
                    boolean found = false;
                    for (JsonServiceStatus status : statuses) {
                        if (pet.getPrice().getStatus() == status) {
                            found = true;
                            break;
                        }
                    }
                    if (found)
                        price += pet.getPrice().getAmount();
                }
            }
            return price;
        }

        public boolean hasSeats() {
            if (isNotEmpty(catalog.getSelectedSeats()))
                return true;

            return false;
        }

        /**
         * Only seats whose price status is AVAILABLE count.
         */
        public boolean hasAvailableSeat() {
            if (isNotEmpty(catalog.getSelectedSeats())) {
                for (JsonPassengerSeat seat : catalog.getSelectedSeats())
                    if (seat.getPrice().getStatus() == JsonServiceStatus.AVAILABLE)
                        return true;
            }
            return false;
        }

        public boolean hasPets() {
            if (isNotEmpty(catalog.getPets()))
                return true;

            return false;
        }

        /**
         * Any entry in any of the three slots makes this true, regardless of status.
         */
        public boolean hasBags() {
            if (isNotEmpty(catalog.getFirstBag()))
                return true;

            if (isNotEmpty(catalog.getSecondBag()))
                return true;

            if (isNotEmpty(catalog.getThirdBag()))
                return true;

            return false;
        }

        public void setSeat(JsonPassengerSeat service) {
            // The list is cleared first, so a flight holds at most one seat through this method.
            catalog.getSelectedSeats().clear();
            if (service != null)
                catalog.getSelectedSeats().add(service);
        }

        /**
         * The default overload replaces the slot's content rather than adding to it.
         */
        public void setLuggage(int suitcaseNumber, JsonLuggageType type, List<JsonLuggageService> list) {
            setLuggage(suitcaseNumber, type, list, false);
        }

        /**
         * Без append выбранная сумка очищается. Услуги рейса добавляются по порядку
         * до услуги нужного типа включительно.
         */
        public void setLuggage(int suitcaseNumber, JsonLuggageType type, List<JsonLuggageService> list, boolean append) {
            List<JsonLuggageService> contenderList = null;

            // Non-append calls empty the chosen slot before the null check below, which is how the
            // reset methods clear a slot.
            switch (suitcaseNumber) {
                case 1:
                    if (!append && !catalog.getFirstBag().isEmpty()) // сами воткнем новый
                        catalog.getFirstBag().clear();

                    contenderList = catalog.getFirstBag();
                    break;
                case 2:
                    if (!append && !catalog.getSecondBag().isEmpty()) // сами воткнем новый
                        catalog.getSecondBag().clear();

                    contenderList = catalog.getSecondBag();
                    break;
                case 3:
                    if (!append && !catalog.getThirdBag().isEmpty()) // сами воткнем новый
                        catalog.getThirdBag().clear();

                    contenderList = catalog.getThirdBag();
                    break;
            }

            // With no services given, the slot stays as cleared above.
            if (list == null)
                return;

            // For a suitcase number outside 1 to 3, additions go into this local list and the
            // catalog is unchanged.
            if (contenderList == null)
                contenderList = new ArrayList<>();

            if (append) {
                // In append mode a slot already holding the requested type is left as is.
                for (JsonLuggageService s : contenderList) {
                    if (s.getLuggageType() == type)
                        return;
                }
            }

            // Keeps only this record's flight and sorts by type. Example: sorted types A, B, C
            // with B requested adds A then B, skipping free ones, and stops.
            list = BookingServices.filterLuggageByFlight(flightNum, list);

            for (JsonLuggageService serviceData : list) {

                if (BookingServiceChecks.isFreeLuggage(serviceData))
                    continue;

                // добавляем услугу в коллекцию
                contenderList.add(serviceData);

                //выходим если дошли до сумки определенного типа
                if (serviceData.getLuggageType() == type)
                    break;
            }
        }

        public void setPet(JsonPetService pet) {
            // A null pet empties the list; the search below then finds nothing and nothing is
            // added.
            if (pet == null) {
                catalog.getPets().clear();
            }

            int index = -1;
            if (catalog.getPets().isEmpty())
                index = -1;
            else {
                // Looks for a stored pet with the same type, compared by identity.
                for (int i = 0; i < catalog.getPets().size(); i++) {
                    JsonPetService pet1 = catalog.getPets().get(i);
                    if (pet1.getPetType() == pet.getPetType()) {
                        index = i;
                        break;
                    } else
                        index = -1;
                }
            }
            // The old pet of that type is removed and the new one appended, so each type appears
            // once per flight. Example: a stored type X pet plus a new type X pet leaves only the
            // new one.
            if (index > -1)
                catalog.getPets().remove(index);

            if (pet != null)
                catalog.getPets().add(pet);
        }

        // методы get-аксессоры
        public String getFlightNum2() {
            return flightNum;
        }

        public JsonServiceCatalog getCatalog() {
            return catalog;
        }
    }

    /**
     * Null-safe emptiness check used by the outer class and both inner classes.
     */
    boolean isNotEmpty(Collection collection) {
        return collection != null && !collection.isEmpty();
    }
}
