// Stand-in for the carrier's online check-in service on the stored bookings: status by booking, ticket or
// loyalty card number and surname, the seat-map page (its script calls the app's "Android" bridge), passenger
// data, accept (boarding passes), boarding data, e-mail and delete; and the download service that makes a
// .pkpass file (a zip with pass.json) for a boarding pass, a ticket or a loyalty card.
package stub.server;

import static stub.server.BackendHandlers.GSON;
import static stub.server.BackendHandlers.code;
import static stub.server.BackendHandlers.date;
import static stub.server.BackendHandlers.fail;
import static stub.server.BackendHandlers.list;
import static stub.server.BackendHandlers.log;
import static stub.server.BackendHandlers.o;
import static stub.server.BackendHandlers.obj;
import static stub.server.BackendHandlers.str;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.time.LocalDate;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import stub.server.BackendHandlers.Page;
import stub.server.BackendHandlers.Req;
import stub.server.BackendHandlers.Route;
import stub.server.Bookings.Booking;
import stub.server.Bookings.Ticket;
import stub.server.Data.Leg;

/**
 * Keeps issued boarding passes in memory, keyed by pass id and mirrored per leg index in each
 * ticket's passes and boardSeats maps, so a pass exists only after accept and is then read by
 * boarding data, e-mail and download and dropped by delete. Passengers are addressed as ticket
 * number, slash, leg index, and are found only in paid bookings. Flights are addressed as schedule
 * number, ISO date and departure airport. Status lists only legs that have not yet departed, and
 * the seat map and accept share one free-seat search that walks rows and letters in order. A
 * download wraps the pass fields as pass.json in a zip with an icon and a SHA-1 manifest.
 */
final class Checkin {
    /** One boarding pass: the ticket's leg it is for and the boarding data sent to the app. */
    record Pass(Booking b, Ticket t, int leg, Map<String, Object> json) {
    }

    private final BackendHandlers bh;
    private final Map<String, Pass> passes = new LinkedHashMap<>();

    Checkin(BackendHandlers bh) {
        this.bh = bh;
    }

    void routes(Map<String, Route> r, Map<String, Page> pages) {
        r.put("registration/getStatus", this::status);
        r.put("registration/getSeatMap", this::seatMap);
        r.put("registration/updatePassengerInfo", this::update);
        r.put("registration/accept", this::accept);
        r.put("registration/getBoardingData", this::boardingData);
        r.put("registration/emailBoardingPass", q -> {
            String mail = q.str("email");
            Leg leg = leg(q, str(q.obj("flight"), "flightUniqueId"));
            List<String> names = new ArrayList<>();
            for (JsonObject p : list(q.body, "passengers")) {
                Found f = product(q, str(obj(p, "passenger"), "productId"));
                if (!f.b.legs().get(f.leg).equals(leg) || !f.t.passes.containsKey(f.leg)) {
                    throw fail(q, "The passenger is not checked in", "Пассажир не зарегистрирован");
                }
                names.add(f.t.surname());
            }
            if (mail == null || !mail.contains("@")) {
                throw fail(q, "Check the e-mail", "Проверьте e-mail");
            }
            log("boarding passes for U6-" + leg.s().num() + " " + leg.date() + " " + names + " e-mailed to " + mail);
            return null;
        });
        r.put("registration/deleteBoardingData", q -> {
            Pass p = passes.remove(q.str("passbookId"));
            if (p == null) {
                throw fail(q, "No such boarding pass", "Посадочный талон не найден");
            }
            p.t.passes.remove(p.leg);
            p.t.boardSeats.remove(p.leg);
            return null;
        });
        pages.put("download", this::download);
    }

    private static String time(ZonedDateTime t) {
        return String.format("%02d:%02d", t.getHour(), t.getMinute());
    }

    private static String gate(Leg l) {
        return (char) ('A' + BackendHandlers.hash(l.key()) % 3) + String.valueOf(BackendHandlers.hash(l.key()) % 12 + 1);
    }

    private Leg leg(Req q, String flightUid) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("(\\d+)-(\\d{4}-\\d\\d-\\d\\d)-([A-Z]{3})")
                .matcher(String.valueOf(flightUid));
        if (!m.matches() || Data.sched(m.group(1)) == null) {
            throw fail(q, "No such flight", "Рейс не найден");
        }
        return Data.sched(m.group(1)).on(LocalDate.parse(m.group(2)));
    }

    private record Found(Booking b, Ticket t, int leg) {
    }

    /** A check-in product: "ticket number/leg index". */
    private Found product(Req q, String productId) {
        String[] p = String.valueOf(productId).split("/");
        for (Booking b : bh.bookings.bookings.values()) {
            for (Ticket t : b.tickets) {
                if (p.length == 2 && t.number.equals(p[0]) && b.paid) {
                    return new Found(b, t, Integer.parseInt(p[1]));
                }
            }
        }
        throw fail(q, "No such passenger", "Пассажир не найден");
    }

    private Object status(Req q) {
        String number = String.valueOf(q.str("pnrOrTicketOrLoyaltyCard")).trim().toUpperCase();
        String surname = String.valueOf(q.str("lastName")).trim();
        List<Object> flights = new ArrayList<>();
        Map<String, List<Object>> passengers = new LinkedHashMap<>();
        for (Booking b : bh.bookings.bookings.values()) {
            boolean byCard = b.holders.contains("acc:" + number) || b.tickets.stream().anyMatch(t -> number.equals(str(t.pax, "loyaltyNumber")));
            if (!b.paid || b.tickets.stream().noneMatch(t -> t.surname().equalsIgnoreCase(surname))
                    || !byCard && !b.number.equals(number) && b.tickets.stream().noneMatch(t -> t.number.equals(number))) {
                continue;
            }
            for (int i = 0; i < b.legs().size(); i++) {
                Leg l = b.legs().get(i);
                if (l.dep().isBefore(ZonedDateTime.now())) {
                    continue;
                }
                if (!passengers.containsKey(l.key())) {
                    flights.add(flight(q, l));
                    passengers.put(l.key(), new ArrayList<>());
                }
                int infant = 0;
                for (Ticket t : b.tickets) {
                    passengers.get(l.key()).add(passenger(b, t, i, t.type.equals("ADULT") ? infant(b, infant++) : null));
                }
            }
        }
        if (flights.isEmpty()) {
            throw fail(q, "No flights to check in for these details", "По этим данным нет рейсов для регистрации");
        }
        return o("flights", flights, "flightsToPassengers", passengers);
    }

    private static Ticket infant(Booking b, int n) {
        List<Ticket> infants = b.tickets.stream().filter(t -> t.type.equals("INFANT")).toList();
        return n < infants.size() ? infants.get(n) : null;
    }

    private static Map<String, Object> flight(Req q, Leg l) {
        ZonedDateTime now = ZonedDateTime.now(), dep = l.dep();
        String status = now.isBefore(dep.minusHours(24)) ? "NO_REGISTRATION" : Bookings.checkinOpen(l)
                ? "REGISTRATION_OPENED" : "REGISTRATION_CLOSED";
        String message = status.equals("NO_REGISTRATION") ? (q.ru() ? "Регистрация откроется за 24 часа до вылета"
                : "Check-in opens 24 hours before departure") : null;
        return o("flightUniqueId", l.key(), "flightNum", l.s().num(), "flightDate", l.date().toString(),
                "departureAirportIata", l.s().from(), "departureTime", time(dep), "arrivalAirportIata", l.s().to(),
                "arrivalTime", time(l.arr()), "arrivalDate", l.arr().toLocalDate().toString(), "registrationStatus", status,
                "registrationStatusMessage", message, "gate", gate(l), "boardingStartTime", time(dep.minusMinutes(40)),
                "boardingEndTime", time(dep.minusMinutes(20)), "registartionStartTime", time(dep.minusHours(24)),
                "registrationEndTime", time(dep.minusMinutes(40)));
    }

    private static boolean international(Leg l) {
        return !Data.AIRPORTS.get(l.s().from()).country().equals(Data.AIRPORTS.get(l.s().to()).country());
    }

    private static Map<String, Object> passenger(Booking b, Ticket t, int i, Ticket infant) {
        JsonObject p = t.pax;
        boolean missing = str(p, "docNumber") == null || obj(p, "birthday") == null
                || international(b.legs().get(i)) && "RUSSIAN_PASSPORT".equals(str(p, "docType"));
        String citizenship = str(p, "citizenship");
        return o("amadeusKey", "AK" + t.number, "surname", t.surname(), "name", str(p, "givenName"),
                "document", o("issueCountry", citizenship == null ? "RU" : citizenship, "number", str(p, "docNumber"),
                        "type", str(p, "docType"), "surname", t.surname(), "givenName", str(p, "givenName"),
                        "expireDate", obj(p, "documentValidTill")),
                "citizenship", citizenship == null ? "RU" : citizenship, "gender", str(p, "gender"), "birthDate", obj(p, "birthday"),
                "type", t.type, "loyaltyCardNumber", str(p, "loyaltyNumber"), "pnr", b.number, "productId", t.number + "/" + i,
                "ticketNumber", t.number, "cabin", b.fare.business() ? "C" : "Y", "serviceClass", b.fare.type(),
                "flightUniqueId", b.legs().get(i).key(), "baggageAllowed", b.fare.bags(),
                "infantProductId", infant == null ? null : infant.number + "/" + i,
                "registrationStatus", t.passes.containsKey(i) ? "ALREADY_REGISTERED" : missing ? "DATA_MISSING" : "OK");
    }

    private Leg headerLeg(Req q) {
        JsonObject f = q.obj("flight");
        String date = str(f, "departureDate");
        return leg(q, str(f, "flightNumber") + "-" + (date == null ? "" : date.substring(0, Math.min(10, date.length())))
                + "-" + str(f, "departureAirportIata"));
    }

    private Object seatMap(Req q) {
        Leg leg = headerLeg(q);
        Set<String> taken = bh.bookings.taken(leg);
        Map<String, String> suggested = new LinkedHashMap<>();
        boolean business = false;
        for (JsonObject p : list(q.body, "passengers")) {
            Found f = product(q, str(p, "productId"));
            business = f.b.fare.business();
            if (f.t.type.equals("INFANT")) {
                continue;
            }
            String seat = f.t.seat(f.leg);
            if (seat == null) {
                seat = freeSeat(leg, taken, business);
                taken.add(seat);
            }
            suggested.put(f.t.number + "/" + f.leg, seat);
        }
        return o("suggestedSeats", suggested, "html", html(leg, business, suggested));
    }

    private static String freeSeat(Leg leg, Set<String> taken, boolean business) {
        Data.Aircraft a = leg.aircraft();
        for (int row = business ? 1 : a.businessRows() + 1; row <= (business ? a.businessRows() : a.lastRow()); row++) {
            for (String l : Bookings.letters(business)) {
                if (!taken.contains(row + l)) {
                    return row + l;
                }
            }
        }
        return null;
    }

    /** The seat-map page: a free seat tapped goes to the selected passenger and to the app's bridge. */
    private String html(Leg leg, boolean business, Map<String, String> chosen) {
        Data.Aircraft a = leg.aircraft();
        Set<String> taken = bh.bookings.taken(leg);
        taken.removeAll(chosen.values());
        StringBuilder rows = new StringBuilder();
        for (int row = business ? 1 : a.businessRows() + 1; row <= (business ? a.businessRows() : a.lastRow()); row++) {
            rows.append("<tr><th>").append(row).append("</th>");
            for (String l : Bookings.letters(business)) {
                String s = row + l;
                rows.append(l.equals("D") ? "<th></th>" : "").append("<td id=\"").append(s).append("\" class=\"")
                        .append(taken.contains(s) ? "t" : "f").append("\" onclick=\"pick('").append(s).append("')\">")
                        .append(l).append("</td>");
            }
            rows.append("</tr>");
        }
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><style>td,th{width:34px;height:30px;text-align:center;"
                + "font:13px sans-serif}.f{background:#cde}.t{background:#999;color:#777}.o{background:#8ab}.s{background:#1e5aa8;"
                + "color:#fff}</style></head><body><table>" + rows + "</table><script>var sel=" + GSON.toJson(chosen)
                + ",cur=null;function selectPassenger(id){cur=id;draw();}function pick(s){var c=document.getElementById(s);"
                + "if(!cur||c.className=='t')return;for(var k in sel)if(sel[k]==s&&k!=cur)return;sel[cur]=s;"
                + "Android.onSeatSelectionChanged(cur,s);draw();}function draw(){var cs=document.getElementsByTagName('td');"
                + "for(var i=0;i<cs.length;i++){var c=cs[i];if(c.className=='t')continue;c.className='f';"
                + "for(var k in sel)if(sel[k]==c.id)c.className=k==cur?'s':'o';}}draw();</script></body></html>";
    }

    private Object update(Req q) {
        Leg leg = headerLeg(q);
        Map<String, List<String>> messages = new LinkedHashMap<>();
        for (JsonObject p : list(q.body, "passengers")) {
            Found f = product(q, str(p, "productId"));
            JsonObject doc = obj(p, "newDocument");
            LocalDate birth = date(obj(p, "newBirthDate")), valid = date(obj(doc, "expireDate"));
            List<String> wrong = new ArrayList<>();
            if (doc != null && (str(doc, "number") == null || str(doc, "number").isBlank())) {
                wrong.add(q.ru() ? "Укажите номер документа" : "Give the document number");
            }
            if (valid != null && valid.isBefore(leg.date())) {
                wrong.add(q.ru() ? "Документ истекает до вылета" : "The document expires before the flight");
            }
            if (birth != null && birth.isAfter(LocalDate.now())) {
                wrong.add(q.ru() ? "Дата рождения в будущем" : "The birth date is in the future");
            }
            if (!wrong.isEmpty()) {
                messages.put(str(p, "productId"), wrong);
                continue;
            }
            JsonObject pax = f.t.pax;
            String[][] fields = {{"surname", "familyName"}, {"newGender", "gender"}, {"newCitizenship", "citizenship"},
                    {"newLoyaltyCardNumber", "loyaltyNumber"}};
            for (String[] field : fields) {
                if (str(p, field[0]) != null) {
                    pax.addProperty(field[1], str(p, field[0]));
                }
            }
            if (birth != null) {
                pax.add("birthday", obj(p, "newBirthDate"));
            }
            if (doc != null) {
                pax.addProperty("docNumber", str(doc, "number"));
                pax.addProperty("docType", str(doc, "type"));
                if (valid != null) {
                    pax.add("documentValidTill", obj(doc, "expireDate"));
                }
            }
        }
        return o("validationMessages", messages);
    }

    private Object accept(Req q) {
        Leg leg = leg(q, str(q.obj("flight"), "flightUniqueId"));
        if (!Bookings.checkinOpen(leg)) {
            throw fail(q, "Check-in for this flight is closed", "Регистрация на этот рейс закрыта");
        }
        List<JsonObject> asked = list(q.body, "passengers");
        List<Found> found = new ArrayList<>();
        Set<String> taken = bh.bookings.taken(leg);
        Map<String, String> seats = new LinkedHashMap<>();
        boolean changed = false;
        for (JsonObject p : asked) {
            Found f = product(q, str(obj(p, "passenger"), "productId"));
            found.add(f);
            taken.remove(f.t.seat(f.leg));
        }
        for (int i = 0; i < asked.size(); i++) {
            Found f = found.get(i);
            String seat = str(asked.get(i), "seat");
            if (f.t.type.equals("INFANT")) {
                continue;
            }
            if (seat != null && taken.contains(seat)) {
                return o("result", "SEATS_NOT_AVAILABLE", "boardingData", List.of(), "seatMapHtml", html(leg, f.b.fare.business(), seats));
            }
            if (seat == null) {
                String held = f.t.seat(f.leg);
                seat = held != null && !taken.contains(held) ? held : freeSeat(leg, taken, f.b.fare.business());
                changed |= !seat.equals(held);
            }
            taken.add(seat);
            seats.put(f.t.number + "/" + f.leg, seat);
        }
        List<Object> boarding = new ArrayList<>();
        for (int i = 0; i < asked.size(); i++) {
            Found f = found.get(i);
            String seat = seats.get(f.t.number + "/" + f.leg), card = str(asked.get(i), "loyaltyCardNumber");
            String id = f.t.passes.getOrDefault(f.leg, "BP" + code(10, "0123456789"));
            if (card != null) {
                f.t.pax.addProperty("loyaltyNumber", card);
            }
            if (seat != null) {
                f.t.boardSeats.put(f.leg, seat);
            }
            // Bar-coded boarding pass data ending in the ticket number (the app's barcode import reads it there).
            String bcbp = String.format("M1%-20.20sE%-7s%s%sU6 %-5s%03d%s%s%05d 100 %s", f.t.surname() + "/"
                            + str(f.t.pax, "givenName"), f.b.number, leg.s().from(), leg.s().to(), leg.s().num(),
                    leg.date().getDayOfYear(), f.b.fare.business() ? "C" : "Y",
                    String.format("%4s", seat == null ? "INF" : seat).replace(' ', '0'), i + 1, f.t.number);
            Map<String, Object> json = o("passenger", obj(asked.get(i), "passenger"), "qrParameters", bcbp,
                    "passbookId", id, "seat", seat, "serviceClass", f.b.fare.type());
            f.t.passes.put(f.leg, id);
            passes.put(id, new Pass(f.b, f.t, f.leg, json));
            boarding.add(json);
        }
        log("checked in on U6-" + leg.s().num() + " " + leg.date() + ": " + seats);
        return o("result", changed ? "REGISTERED_WITH_CHANGES" : "REGISTRATION_COMPLETED", "boardingData", boarding,
                "seatMapHtml", "");
    }

    private Object boardingData(Req q) {
        Set<String> keys = bh.bookings.keys(q);
        List<String> filter = null;
        if (q.body.has("filterIds") && q.body.get("filterIds").isJsonArray()) {
            filter = new ArrayList<>();
            for (var e : q.body.getAsJsonArray("filterIds")) {
                filter.add(e.getAsString());
            }
        }
        Map<Leg, List<Object>> byLeg = new LinkedHashMap<>();
        for (Map.Entry<String, Pass> e : passes.entrySet()) {
            Pass p = e.getValue();
            boolean mine = keys.stream().anyMatch(k -> p.b.holders.contains(k) || k.equals("acc:" + str(p.t.pax, "loyaltyNumber")));
            Leg l = p.b.legs().get(p.leg);
            if (mine && (filter == null || filter.contains(e.getKey())) && l.arr().isAfter(ZonedDateTime.now().minusDays(1))) {
                byLeg.computeIfAbsent(l, k -> new ArrayList<>()).add(p.json);
            }
        }
        List<Object> regData = new ArrayList<>();
        byLeg.forEach((l, list) -> regData.add(o("id", Flights.recordId(l), "flightUid", l.key(), "flightNum", l.s().num(),
                "gate", gate(l), "departureAirportIata", l.s().from(), "arrivalAirportIata", l.s().to(),
                "departureDate", l.date().toString(), "departureTime", time(l.dep()),
                "arrivalDate", l.arr().toLocalDate().toString(), "arrivalTime", time(l.arr()),
                "boardingStartTime", time(l.dep().minusMinutes(40)), "boardingEndTime", time(l.dep().minusMinutes(20)),
                "boardingPasses", list)));
        return o("regData", regData);
    }

    // ---- the download service: /appserver/download?mode=boardingPass|ticket|loyaltycard&lang=..&id=..[&lastName=..] ----

    private void download(HttpExchange ex, Map<String, String> p, String base) throws IOException {
        String mode = p.getOrDefault("mode", ""), id = p.getOrDefault("id", "");
        boolean ru = !"en".equals(p.get("lang"));
        Map<String, Object> pass = null;
        if (mode.equals("boardingPass") && passes.containsKey(id)) {
            Pass bp = passes.get(id);
            Leg l = bp.b.legs().get(bp.leg);
            pass = pass(id, "boardingPass", ru ? "Посадочный талон" : "Boarding pass", (String) bp.json.get("qrParameters"),
                    o("transitType", "PKTransitTypeAir", "primaryFields", List.of(field("from", l.s().from(), l.s().from()),
                                    field("to", l.s().to(), l.s().to())),
                            "secondaryFields", List.of(field("passenger", ru ? "Пассажир" : "Passenger", bp.t.surname() + " " + str(bp.t.pax, "givenName")),
                                    field("seat", ru ? "Место" : "Seat", String.valueOf(bp.json.get("seat")))),
                            "auxiliaryFields", List.of(field("flight", ru ? "Рейс" : "Flight", "U6-" + l.s().num()),
                                    field("date", ru ? "Дата" : "Date", l.date() + " " + time(l.dep())),
                                    field("gate", ru ? "Выход" : "Gate", gate(l)))));
        } else if (mode.equals("ticket")) {
            Booking b = bh.bookings.find(id, p.get("lastName"));
            Ticket t = b == null ? null : b.tickets.stream().filter(x -> x.number.equals(id)).findFirst().orElse(null);
            if (t != null) {
                Leg l = b.out.get(0);
                pass = pass(id, "generic", ru ? "Электронный билет" : "E-ticket", id,
                        o("primaryFields", List.of(field("route", l.s().from() + " - " + b.out.get(b.out.size() - 1).s().to(),
                                        "U6-" + l.s().num() + " " + l.date())),
                                "secondaryFields", List.of(field("passenger", ru ? "Пассажир" : "Passenger", t.surname()),
                                        field("booking", ru ? "Бронь" : "Booking", b.number))));
            }
        } else if (mode.equals("loyaltycard") && bh.loyalty.byToken(id) != null) {
            Loyalty.Account a = bh.loyalty.byToken(id);
            Map<String, Object> info = bh.loyalty.fullInfo(a);
            pass = pass(a.card, "storeCard", ru ? "Карта участника" : "Member card", (String) info.get("qrString"),
                    o("primaryFields", List.of(field("balance", ru ? "Бонусы" : "Bonuses",
                                    String.valueOf(((Map<?, ?>) info.get("balance")).get("bonuses")))),
                            "secondaryFields", List.of(field("card", ru ? "Карта" : "Card", a.card),
                                    field("level", ru ? "Уровень" : "Level", String.valueOf(info.get("cardLevelType"))))));
        }
        if (pass == null) {
            BackendHandlers.send(ex, 404, "text/plain", "no such pass");
            return;
        }
        BackendHandlers.send(ex, 200, "application/vnd.apple.pkpass", pkpass(pass));
    }

    private static Map<String, Object> field(String key, String label, String value) {
        return o("key", key, "label", label, "value", value);
    }

    private static Map<String, Object> pass(String serial, String style, String description, String barcode, Object fields) {
        // PassKit checks that passTypeIdentifier and teamIdentifier match the certificate used to
        // sign the pass, so these fixed values, like the unsigned archive, give a file that Wallet
        // will not install.
        return o("formatVersion", 1, "passTypeIdentifier", "pass.stub." + style, "serialNumber", serial,
                "teamIdentifier", "STANDIN", "organizationName", "U6", "description", description,
                "foregroundColor", "rgb(255,255,255)", "backgroundColor", "rgb(30,90,168)", style, fields,
                "barcode", o("message", barcode, "format", "PKBarcodeFormatQR", "messageEncoding", "iso-8859-1"));
    }

    /** pass.json, an icon, manifest.json with their SHA-1 sums and an empty signature (the stand-in signs nothing). */
    private static byte[] pkpass(Map<String, Object> pass) throws IOException {
        Map<String, byte[]> files = new LinkedHashMap<>();
        files.put("pass.json", GSON.toJson(pass).getBytes(StandardCharsets.UTF_8));
        files.put("icon.png", BackendHandlers.png(29, 29, 0x1E5AA8));
        Map<String, String> manifest = new LinkedHashMap<>();
        try {
            for (Map.Entry<String, byte[]> f : files.entrySet()) {
                StringBuilder hex = new StringBuilder();
                for (byte b : MessageDigest.getInstance("SHA-1").digest(f.getValue())) {
                    hex.append(String.format("%02x", b));
                }
                manifest.put(f.getKey(), hex.toString());
            }
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
        files.put("manifest.json", GSON.toJson(manifest).getBytes(StandardCharsets.UTF_8));
        // Wallet needs this entry to be a detached PKCS#7 signature over manifest.json, made with
        // a pass-type certificate. An empty entry lets the archive be unzipped and its JSON read,
        // but Wallet rejects it as invalid.
        files.put("signature", new byte[0]);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            for (Map.Entry<String, byte[]> f : files.entrySet()) {
                zip.putNextEntry(new ZipEntry(f.getKey()));
                zip.write(f.getValue());
                zip.closeEntry();
            }
        }
        return out.toByteArray();
    }
}
