// Stand-in for the carrier's booking service: makeBooking stores bookings with tickets, the reservation
// lists (by device and by loyalty account), import by surname and number, delete, and the paid extras of a
// booking (bags, pets, seats with the aircraft's seat map). Three issued bookings dated from today are part
// of the data set: QW7K2P (IVANOV, IVANOVA; the next Ekaterinburg - Moscow flight), PX4M9T (PETROV, two
// weeks back) and KT3V8R (SMIRNOVA; the day after, Ekaterinburg - Sochi through Moscow).
package stub.server;

import static stub.server.BackendHandlers.GSON;
import static stub.server.BackendHandlers.code;
import static stub.server.BackendHandlers.fail;
import static stub.server.BackendHandlers.jdt;
import static stub.server.BackendHandlers.list;
import static stub.server.BackendHandlers.log;
import static stub.server.BackendHandlers.num;
import static stub.server.BackendHandlers.o;
import static stub.server.BackendHandlers.str;

import com.google.gson.JsonObject;

import java.time.Duration;
import java.time.LocalDate;
import java.time.ZonedDateTime;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import stub.server.BackendHandlers.Req;
import stub.server.BackendHandlers.Route;
import stub.server.Data.Aircraft;
import stub.server.Data.Fare;
import stub.server.Data.Leg;

final class Bookings {
    static final class Service {
        final String type;
        final long price;
        String status;

        Service(String type, long price, String status) {
            this.type = type;
            this.price = price;
            this.status = status;
        }
    }

    static final class Ticket {
        final String number;
        final JsonObject pax;
        final String type;
        final long price;
        /** Paid extras by "firstBag@leg|SIZE" (one per size step), "pets@leg", "seat@leg". */
        final Map<String, Service> services = new LinkedHashMap<>();
        /** Check-in seats and boarding passes by leg index. */
        final Map<Integer, String> boardSeats = new HashMap<>();
        final Map<Integer, String> passes = new HashMap<>();

        Ticket(String number, JsonObject pax, String type, long price) {
            this.number = number;
            this.pax = pax;
            this.type = type;
            this.price = price;
        }

        String surname() {
            return str(pax, "familyName");
        }

        /** The seat the ticket holds on a leg: from check-in, else a seat bought as an extra. */
        String seat(int leg) {
            Service s = services.get("seat@" + leg);
            return boardSeats.getOrDefault(leg, s == null ? null : s.type);
        }
    }

    static final class Booking {
        final String number;
        final String uid = UUID.randomUUID().toString();
        final Fare fare;
        final List<Leg> out;
        final List<Leg> back;
        final List<Ticket> tickets = new ArrayList<>();
        final Set<String> holders = new HashSet<>();
        long total;
        boolean paid;

        Booking(String number, Fare fare, List<Leg> out, List<Leg> back) {
            this.number = number;
            this.fare = fare;
            this.out = out;
            this.back = back;
        }

        List<Leg> legs() {
            List<Leg> legs = new ArrayList<>(out);
            if (back != null) {
                legs.addAll(back);
            }
            return legs;
        }
    }

    private final BackendHandlers bh;
    final Map<String, Booking> bookings = new LinkedHashMap<>();
    private final Map<String, Integer> misses = new HashMap<>();
    private long ticketSeq = 2_400_000_000L + BackendHandlers.RANDOM.nextInt(100_000);

    Bookings(BackendHandlers bh) {
        this.bh = bh;
        ZonedDateTime now = ZonedDateTime.now();
        Leg next = null;
        for (int d = 0; next == null; d++) {
            for (String num : new String[]{"262", "264"}) {
                Leg l = Data.sched(num).on(LocalDate.now(Data.AIRPORTS.get("SVX").zone()).plusDays(d));
                next = next == null && l.dep().isAfter(now.plusHours(3)) ? l : next;
            }
        }
        seed("QW7K2P", "ECONOMY", List.of(next), pax("IVAN", "IVANOV", "MALE", "1985-04-12", "6509123456"),
                pax("MARIA", "IVANOVA", "FEMALE", "1987-09-30", "6511654321"));
        seed("PX4M9T", "PROMO", List.of(Data.sched("261").on(LocalDate.now().minusDays(14))),
                pax("PETR", "PETROV", "MALE", "1979-01-20", "6503111222"));
        // To Sochi through Moscow the day after: 262 lands at Domodedovo at 07:30, 177 leaves at 10:40.
        LocalDate day = next.date().plusDays(1);
        seed("KT3V8R", "ECONOMY", List.of(Data.sched("262").on(day), Data.sched("177").on(day)),
                pax("OLGA", "SMIRNOVA", "FEMALE", "1990-02-14", "6515777888"));
    }

    private static JsonObject pax(String given, String family, String gender, String birthday, String doc) {
        LocalDate b = LocalDate.parse(birthday);
        return GSON.toJsonTree(o("givenName", given, "familyName", family, "passengerType", "ADULT",
                "docType", "RUSSIAN_PASSPORT", "docNumber", doc, "birthday", BackendHandlers.jdate(b),
                "payer", false, "gender", gender)).getAsJsonObject();
    }

    private void seed(String number, String fare, List<Leg> out, JsonObject... passengers) {
        Booking b = new Booking(number, Data.fare(fare), out, null);
        for (JsonObject p : passengers) {
            b.tickets.add(new Ticket(String.format("262%010d", ++ticketSeq), p, "ADULT",
                    Flights.price(b.out, null, b.fare, "ADULT")));
        }
        b.total = b.tickets.stream().mapToLong(t -> t.price).sum();
        b.paid = true;
        bookings.put(number, b);
    }

    void routes(Map<String, Route> r) {
        r.put("main/makeBooking", this::make);
        r.put("main/getNextBookings", q -> listed(q, true));
        r.put("main/getPastBookings", q -> listed(q, false));
        r.put("main/importTicketOrBooking", this::importBooking);
        r.put("main/deleteBooking", q -> {
            Booking b = held(q, q.str("bookingNumber"));
            b.holders.removeAll(keys(q));
            return null;
        });
        r.put("main/getServiceCatalog", q -> catalog(held(q, q.str("bookingNumber"))));
        r.put("main/addServices", this::addServices);
        r.put("main/getSeatMap", this::seatMap);
        r.put("main/checkIssueTickets", q -> {
            Booking b = bookings.get(q.str("bookingNumber"));
            if (b == null) {
                throw fail(q, "No such booking", "Бронирование не найдено");
            }
            return "\"" + (b.paid ? "OK" : "FAIL_SAVED") + "\"";
        });
    }

    /** Whom the request speaks for: its device and, when logged in, its loyalty account. */
    Set<String> keys(Req q) {
        Set<String> keys = new HashSet<>();
        keys.add(q.device());
        Loyalty.Account a = bh.loyalty.account(q, false);
        if (a != null) {
            keys.add("acc:" + a.card);
        }
        return keys;
    }

    private Booking held(Req q, String number) {
        Booking b = number == null ? null : bookings.get(number.toUpperCase());
        if (b == null || Collections.disjoint(b.holders, keys(q))) {
            throw fail(q, "No such booking in your list", "Такого бронирования нет в вашем списке");
        }
        return b;
    }

    static boolean checkinOpen(Leg l) {
        ZonedDateTime now = ZonedDateTime.now();
        return now.isAfter(l.dep().minusHours(24)) && now.isBefore(l.dep().minusMinutes(40));
    }

    // ---- seats ----

    static List<String> letters(boolean business) {
        return business ? List.of("A", "C", "D", "F") : List.of("A", "B", "C", "D", "E", "F");
    }

    /** Seats taken on a flight: by other airlines' passengers (a fixed share picked by a hash) and by our bookings. */
    Set<String> taken(Leg leg) {
        Set<String> taken = new HashSet<>();
        Aircraft a = leg.aircraft();
        for (int row = 1; row <= a.lastRow(); row++) {
            for (String l : letters(row <= a.businessRows())) {
                if (BackendHandlers.hash(leg.key() + row + l) % 10 < 4) {
                    taken.add(row + l);
                }
            }
        }
        for (Booking b : bookings.values()) {
            for (int i = 0; i < b.legs().size(); i++) {
                if (b.legs().get(i).equals(leg)) {
                    for (Ticket t : b.tickets) {
                        if (t.seat(i) != null) {
                            taken.add(t.seat(i));
                        }
                    }
                }
            }
        }
        return taken;
    }

    /** Free seats of a cabin on a flight, less our passengers there who hold no seat yet. */
    private int free(Leg leg, boolean business) {
        Aircraft a = leg.aircraft();
        Set<String> taken = taken(leg);
        int free = 0;
        for (int row = business ? 1 : a.businessRows() + 1; row <= (business ? a.businessRows() : a.lastRow()); row++) {
            for (String l : letters(business)) {
                free += taken.contains(row + l) ? 0 : 1;
            }
        }
        for (Booking b : bookings.values()) {
            for (int i = 0; i < b.legs().size(); i++) {
                if (b.legs().get(i).equals(leg) && b.fare.business() == business) {
                    for (Ticket t : b.tickets) {
                        free -= t.seat(i) == null && !t.type.equals("INFANT") ? 1 : 0;
                    }
                }
            }
        }
        return free;
    }

    boolean seatsLeft(List<Leg> out, List<Leg> back, Fare f, int passengers) {
        List<Leg> legs = new ArrayList<>(out);
        if (back != null) {
            legs.addAll(back);
        }
        return legs.stream().allMatch(l -> free(l, f.business()) >= passengers);
    }

    static long seatPrice(Aircraft a, int row) {
        return row <= a.businessRows() ? 0 : a.exitRows().contains((short) row) ? 900 : row <= a.businessRows() + 3 ? 700 : 300;
    }

    // ---- bookings ----

    private Object make(Req q) {
        if (!q.body.has("personalInfoAgreement") || !q.body.get("personalInfoAgreement").getAsBoolean()) {
            throw fail(q, "Consent to personal data processing is needed", "Нужно согласие на обработку персональных данных");
        }
        String[] sd = String.valueOf(q.str("serviceData")).split("\\|", -1);
        Fare fare = Data.fare(sd[0]);
        if (sd.length != 4 || fare == null) {
            throw fail(q, "This fare is no longer offered, search again", "Тариф больше не предлагается, повторите поиск");
        }
        List<Leg> out = Flights.parseLegs(sd[1]), back = Flights.parseLegs(sd[2]);
        String[] counts = sd[3].split(",");
        Map<String, List<JsonObject>> groups = new LinkedHashMap<>();
        groups.put("ADULT", list(q.body, "adults"));
        groups.put("CHILD", list(q.body, "children"));
        groups.put("INFANT", list(q.body, "infants"));
        int i = 0;
        for (List<JsonObject> group : groups.values()) {
            if (group.size() != Integer.parseInt(counts[i++])) {
                throw fail(q, "The passengers differ from the search", "Пассажиры не совпадают с поиском");
            }
            for (JsonObject p : group) {
                if (str(p, "givenName") == null || str(p, "familyName") == null || str(p, "docNumber") == null) {
                    throw fail(q, "Fill in the names and documents", "Заполните имена и документы");
                }
            }
        }
        if (out.get(0).dep().isBefore(ZonedDateTime.now().plusHours(1)) || !seatsLeft(out, back, fare,
                groups.get("ADULT").size() + groups.get("CHILD").size())) {
            throw fail(q, "No seats are left at this fare", "Мест по этому тарифу не осталось");
        }
        String number;
        do {
            number = code(6, "ABCDEFGHJKLMNPQRSTUVWXYZ23456789");
        } while (bookings.containsKey(number));
        Booking b = new Booking(number, fare, out, back);
        groups.forEach((type, group) -> group.forEach(p -> {
            b.tickets.add(new Ticket(String.format("262%010d", ++ticketSeq), p, type, Flights.price(out, back, fare, type)));
            Loyalty.Account member = bh.loyalty.accounts.get(str(p, "loyaltyNumber"));
            if (member != null) {
                b.holders.add("acc:" + member.card);
            }
        }));
        b.total = b.tickets.stream().mapToLong(t -> t.price).sum();
        // The early-purchase discount that search offers (costWithDiscount) applies to the whole booking.
        if (ChronoUnit.DAYS.between(LocalDate.now(java.time.ZoneOffset.UTC), out.get(0).date()) >= 30) {
            b.total = b.total * 9 / 10;
        }
        b.holders.addAll(keys(q));
        bookings.put(number, b);
        log("booking " + number + " made: " + Flights.legsKey(b.legs()) + ", " + b.tickets.size() + " tickets, " + b.total + " RUB");
        return o("bookingNumber", number, "amount", b.total);
    }

    private Object listed(Req q, boolean next) {
        Set<String> keys = keys(q);
        ZonedDateTime now = ZonedDateTime.now();
        List<Booking> found = new ArrayList<>();
        for (Booking b : bookings.values()) {
            List<Leg> legs = b.legs();
            if (!Collections.disjoint(b.holders, keys) && legs.get(legs.size() - 1).dep().isAfter(now) == next) {
                found.add(b);
            }
        }
        found.sort(Comparator.comparing(b -> b.out.get(0).dep()));
        if (!next) {
            Collections.reverse(found);
        }
        List<Object> json = new ArrayList<>();
        found.forEach(b -> json.add(json(b)));
        return o("bookings", json);
    }

    private Map<String, Object> json(Booking b) {
        List<Object> tickets = new ArrayList<>();
        for (Ticket t : b.tickets) {
            tickets.add(o("ticketNumber", t.number, "flightData", legsJson(b.out),
                    "returnFlightData", b.back == null ? null : legsJson(b.back), "name", str(t.pax, "givenName"),
                    "surname", t.surname(), "passengerType", t.type, "price", (double) t.price, "current", true,
                    "canceled", false, "currency", "RUB"));
        }
        Leg first = b.out.get(0);
        return o("bookingUid", b.uid, "bookingNumber", b.number, "totalPrice", (double) b.total,
                "flightNum", first.s().num(), "departureTime", jdt(first.dep().toLocalDateTime()),
                "fromIata", first.s().from(), "toIata", b.out.get(b.out.size() - 1).s().to(), "roundTrip", b.back != null,
                "tickets", tickets, "registrationOpened", b.paid && b.legs().stream().anyMatch(Bookings::checkinOpen),
                "currency", "RUB");
    }

    private static List<Object> legsJson(List<Leg> legs) {
        List<Object> list = new ArrayList<>();
        for (int i = 0; i < legs.size(); i++) {
            Leg l = legs.get(i);
            list.add(o("fromIata", l.s().from(), "toIata", l.s().to(), "flightNum", l.s().num(),
                    "departureTime", jdt(l.dep().toLocalDateTime()), "arrivalTime", jdt(l.arr().toLocalDateTime()),
                    "arrivalTimeInUtc", jdt(l.arrUtc()), "flightTime", l.s().minutes() * 60000L,
                    "legDuration", i > 0 ? Duration.between(legs.get(i - 1).arr(), l.dep()).toMillis() : 0L));
        }
        return list;
    }

    /** A booking by its number or one of its ticket numbers, with a passenger of that surname. */
    Booking find(String number, String surname) {
        String n = number == null ? "" : number.trim().toUpperCase();
        for (Booking b : bookings.values()) {
            boolean named = b.tickets.stream().anyMatch(t -> t.surname().equalsIgnoreCase(String.valueOf(surname).trim()));
            if (named && (b.number.equals(n) || b.tickets.stream().anyMatch(t -> t.number.equals(n)))) {
                return b;
            }
        }
        return null;
    }

    private Object importBooking(Req q) {
        bh.checkCaptcha(q, null, false);
        Booking b = find(q.str("ticketOrBookingNumber"), q.str("lastName"));
        if (b == null) {
            if (misses.merge(q.device(), 1, Integer::sum) >= 3) {
                misses.remove(q.device());
                bh.demandCaptcha(q.device());
                bh.checkCaptcha(q, null, false);
            }
            throw fail(q, "No booking with this number and surname", "Бронирование с таким номером и фамилией не найдено");
        }
        misses.remove(q.device());
        b.holders.addAll(keys(q));
        return null;
    }

    // ---- paid extras ----

    private static String status(Service s) {
        return s == null ? "AVAILABLE" : s.status;
    }

    private Map<String, Object> catalog(Booking b) {
        Map<String, Object> services = new LinkedHashMap<>();
        ZonedDateTime now = ZonedDateTime.now();
        for (Ticket t : b.tickets) {
            if (t.type.equals("INFANT")) {
                continue;
            }
            Map<String, List<Object>> lists = new LinkedHashMap<>();
            for (String pos : new String[]{"firstBag", "secondBag", "thirdBag", "pets", "selectedSeats"}) {
                lists.put(pos, new ArrayList<>());
            }
            List<Leg> legs = b.legs();
            for (int i = 0; i < legs.size(); i++) {
                Leg leg = legs.get(i);
                if (leg.dep().isBefore(now)) {
                    continue;
                }
                for (int p = 0; p < 3; p++) {
                    String key = Data.BAG_POSITIONS[p] + "@" + i;
                    // A bag taken lists the size steps it holds; else every step is offered.
                    List<String> steps = List.of("SMALL", "MIDDLE", "BIG").stream().filter(x -> t.services.containsKey(key + "|" + x)).toList();
                    for (String type : p < b.fare.bags() ? List.of("MIDDLE") : !steps.isEmpty() ? steps : List.of("SMALL", "MIDDLE", "BIG")) {
                        Service s = t.services.get(key + "|" + type);
                        long price = p < b.fare.bags() ? 0 : s != null ? s.price : bagPrice(p, type);
                        lists.get(Data.BAG_POSITIONS[p]).add(o("price", o("amount", price, "status", p < b.fare.bags() ? "FREE_SERVICE" : status(s)),
                                "luggageType", type, "flightNum", leg.s().num(), "travelBased", false, "serviceData", key + "|" + type));
                    }
                }
                // The leg's pet service: one price for any kind, the kind the app sends in petType.
                Service pet = t.services.get("pets@" + i);
                lists.get("pets").add(o("petType", pet != null ? pet.type : null, "price", o("amount", pet != null ? pet.price : Data.PET_PRICE,
                        "status", status(pet)), "flightNum", leg.s().num(), "travelBased", false, "serviceData", "pets@" + i));
                Service seat = t.services.get("seat@" + i);
                if (seat != null) {
                    lists.get("selectedSeats").add(o("departureAirport", leg.s().from(), "arrivalAirport", leg.s().to(),
                            "rowNumber", Integer.parseInt(seat.type.replaceAll("\\D", "")), "placeNumber", seat.type.replaceAll("\\d", ""),
                            "price", o("amount", seat.price, "status", seat.status)));
                }
            }
            services.put(t.number, lists);
        }
        return o("ticketServices", services, "seatServiceAvailable", seatsOpen(b), "seatServiceData", "seats|" + b.number);
    }

    private static long bagPrice(int position, String type) {
        return Data.BAG_PRICES.get(type) + position * 500L;
    }

    private static boolean seatsOpen(Booking b) {
        return b.paid && b.legs().stream().anyMatch(l -> l.dep().isAfter(ZonedDateTime.now().plusHours(1)));
    }

    private int legIndex(Req q, Booking b, String from, String to) {
        for (int i = 0; i < b.legs().size(); i++) {
            if (b.legs().get(i).s().from().equals(from) && b.legs().get(i).s().to().equals(to)) {
                return i;
            }
        }
        throw fail(q, "No such flight in the booking", "В бронировании нет такого рейса");
    }

    private Object addServices(Req q) {
        Booking b = held(q, q.str("bookingNumber"));
        if (!b.paid) {
            throw fail(q, "Extras can be added once the tickets are issued", "Услуги можно добавить после оформления билетов");
        }
        JsonObject services = q.obj("ticketServices");
        for (String number : services.keySet()) {
            Ticket t = b.tickets.stream().filter(x -> x.number.equals(number)).findFirst()
                    .orElseThrow(() -> fail(q, "No such ticket", "Билет не найден"));
            JsonObject catalog = services.getAsJsonObject(number);
            for (String pos : new String[]{"firstBag", "secondBag", "thirdBag", "pets"}) {
                for (JsonObject s : list(catalog, pos)) {
                    // A bag is sent as one item per size step up to its size; a pet as the leg's service with its kind.
                    String[] sd = String.valueOf(str(s, "serviceData")).split("\\|");
                    int p = java.util.Arrays.asList(Data.BAG_POSITIONS).indexOf(pos);
                    String type = p < 0 ? str(s, "petType") : sd.length == 2 ? sd[1] : null;
                    String key = p < 0 ? sd[0] : sd[0] + "|" + type;
                    if (type != null && !"APPROVED".equals(status(t.services.get(key)))) {
                        t.services.put(key, new Service(type, p < 0 ? Data.PET_PRICE : bagPrice(p, type), "UNPAID"));
                    }
                }
            }
            for (JsonObject s : list(catalog, "selectedSeats")) {
                int i = legIndex(q, b, str(s, "departureAirport"), str(s, "arrivalAirport"));
                String seat = num(s, "rowNumber") + str(s, "placeNumber");
                Leg leg = b.legs().get(i);
                if (!seat.equals(t.seat(i)) && taken(leg).contains(seat)) {
                    throw fail(q, "Seat " + seat + " is taken", "Место " + seat + " занято");
                }
                if (!"APPROVED".equals(status(t.services.get("seat@" + i)))) {
                    long price = seatPrice(leg.aircraft(), num(s, "rowNumber"));
                    t.services.put("seat@" + i, new Service(seat, price, price == 0 ? "FREE_SERVICE" : "UNPAID"));
                }
            }
        }
        return catalog(b);
    }

    private Object seatMap(Req q) {
        Booking b = held(q, q.str("bookingNumber"));
        int i = legIndex(q, b, q.str("departureAirport"), q.str("arrivalAirport"));
        Leg leg = b.legs().get(i);
        Aircraft a = leg.aircraft();
        Set<String> taken = taken(leg);
        boolean business = b.fare.business();
        Map<String, Object> available = new LinkedHashMap<>(), prices = new LinkedHashMap<>();
        for (Ticket t : b.tickets) {
            if (t.type.equals("INFANT")) {
                continue;
            }
            List<Object> rows = new ArrayList<>();
            for (int row = business ? 1 : a.businessRows() + 1; row <= (business ? a.businessRows() : a.lastRow()); row++) {
                List<String> places = new ArrayList<>();
                for (String l : letters(business)) {
                    if (!taken.contains(row + l) || (row + l).equals(t.seat(i))) {
                        places.add(l);
                    }
                }
                rows.add(o("rowNumber", row, "placeNumbers", places));
            }
            available.put(t.number, rows);
            Map<Long, List<Integer>> byPrice = new LinkedHashMap<>();
            for (int row = a.businessRows() + 1; !business && row <= a.lastRow(); row++) {
                byPrice.computeIfAbsent(seatPrice(a, row), k -> new ArrayList<>()).add(row);
            }
            List<Object> groups = new ArrayList<>();
            byPrice.forEach((amount, rowNumbers) -> groups.add(o("amount", amount, "rowNumbers", rowNumbers)));
            prices.put(t.number, groups);
        }
        List<Object> businessRows = new ArrayList<>();
        for (int row = 1; business && row <= a.businessRows(); row++) {
            businessRows.add(o("rowNumber", row, "placeNumbers", letters(true)));
        }
        return o("available", seatsOpen(b), "seatMap", o("businessRows", business ? businessRows : null,
                "planeRowsNumber", a.lastRow(), "firstEconomRow", a.businessRows() + 1, "availableSeats", available,
                "rowsPrices", prices, "exitRowNumbers", a.exitRows()));
    }
}
