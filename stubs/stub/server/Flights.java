// Stand-in for the carrier's flight and reference services: ping, airport changes, countries and
// citizenships, banners (with their pictures and the discounts page that a banner opens), flight search with
// fares, the schedule and the online board, all worked out from the data set in Data and the bookings made so far.
package stub.server;

import static stub.server.BackendHandlers.date;
import static stub.server.BackendHandlers.jdate;
import static stub.server.BackendHandlers.jdt;
import static stub.server.BackendHandlers.jtime;
import static stub.server.BackendHandlers.num;
import static stub.server.BackendHandlers.o;
import static stub.server.BackendHandlers.obj;
import static stub.server.BackendHandlers.str;

import com.google.gson.JsonObject;

import java.time.Duration;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import stub.server.BackendHandlers.Page;
import stub.server.BackendHandlers.Req;
import stub.server.BackendHandlers.Route;
import stub.server.Data.Airport;
import stub.server.Data.Fare;
import stub.server.Data.Leg;
import stub.server.Data.Sched;

final class Flights {
    private final BackendHandlers bh;

    Flights(BackendHandlers bh) {
        this.bh = bh;
    }

    void routes(Map<String, Route> r, Map<String, Page> pages) {
        r.put("main/ping", q -> o("serverTimestamp", Instant.now().toEpochMilli()));
        r.put("main/getChangedAirports", this::changedAirports);
        r.put("references/getEntities", this::entities);
        r.put("specialoffers/getSpecialOffers", this::specialOffers);
        r.put("main/searchFlights", this::search);
        r.put("main/getSchedule", this::schedule);
        r.put("main/getOnlineTable", this::onlineTable);
        pages.put("banner", (ex, p, base) -> {
            Data.Banner b = Data.BANNERS.get(Integer.parseInt(p.getOrDefault("id", "1")) - 1);
            BackendHandlers.send(ex, 200, "image/png", BackendHandlers.png(
                    Integer.parseInt(p.getOrDefault("w", "320")), Integer.parseInt(p.getOrDefault("h", "80")), b.rgb()));
        });
        // The discounts banner's page: each flight's lowest adult fare.
        pages.put("discounts", (ex, p, base) -> {
            StringBuilder rows = new StringBuilder();
            for (Sched s : Data.TIMETABLE) {
                rows.append("<li>U6-").append(s.num()).append(' ').append(Data.AIRPORTS.get(s.from()).cityEn()).append(" - ")
                        .append(Data.AIRPORTS.get(s.to()).cityEn()).append(": from ")
                        .append(price(List.of(s.on(LocalDate.now())), null, Data.FARES.get(0), "ADULT")).append(" RUB</li>");
            }
            BackendHandlers.html(ex, "Discounts", "<ul>" + rows + "</ul>");
        });
    }

    static long millis(LocalDate d) {
        return d.atStartOfDay(ZoneOffset.UTC).toInstant().toEpochMilli();
    }

    private Object changedAirports(Req q) {
        long since = q.body.has("lastUpdate") ? q.body.get("lastUpdate").getAsLong() : 0;
        List<Object> updated = new ArrayList<>();
        for (Airport a : Data.AIRPORTS.values()) {
            if (millis(a.updated()) > since) {
                updated.add(o("iataId", a.iata(), "cityNameEn", a.cityEn(), "cityNameRu", a.cityRu(),
                        "airportNameEn", a.nameEn(), "airportNameRu", a.nameRu(), "latitude", a.lat(),
                        "longitude", a.lon(), "countryCode", a.country()));
            }
        }
        List<String> deleted = new ArrayList<>();
        Data.DELETED_AIRPORTS.forEach((iata, day) -> {
            if (millis(day) > since) {
                deleted.add(iata);
            }
        });
        return o("updatedAirports", updated, "deletedAirportIds", deleted);
    }

    private Object entities(Req q) {
        return o("countries", entities(q, q.str("countriesSavedRevision"), Data.COUNTRIES_REVISION, 1),
                "citizenships", entities(q, q.str("citizenshipsSavedRevision"), Data.CITIZENSHIPS_REVISION, 3));
    }

    /** The whole list only when the client's saved revision is not the current one. */
    private static Object entities(Req q, String saved, String revision, int nameColumn) {
        List<Object> list = null;
        if (!revision.equals(saved)) {
            list = new ArrayList<>();
            for (String[] c : Data.COUNTRIES) {
                list.add(o("code", c[0], "name", c[nameColumn + (q.ru() ? 1 : 0)]));
            }
        }
        return o("currentRevision", revision, "entities", list);
    }

    private Object specialOffers(Req q) {
        long since = q.body.has("lastUpdated") ? q.body.get("lastUpdated").getAsLong() : 0;
        int a = num(q.body, "screenWidth"), b = num(q.body, "screenHeight");
        int w = Math.max(Math.min(Math.min(a, b), 720), 1);
        int h = Math.max(a, b) * w / Math.max(Math.min(a, b), 1);
        LocalDate today = LocalDate.now(ZoneOffset.UTC);
        List<Object> updated = new ArrayList<>();
        List<Long> deleted = new ArrayList<>();
        for (Data.Banner banner : Data.BANNERS) {
            if (banner.till().isBefore(today)) {
                if (millis(banner.till()) > since) {
                    deleted.add(banner.id());
                }
            } else if (!banner.from().isAfter(today) && millis(banner.updated()) > since) {
                int height = banner.type().startsWith("FULL") ? Math.max(h, 1) : w / 4;
                updated.add(o("id", banner.id(), "format", "PNG", "width", w, "height", height,
                        "pictureUrl", q.base + "stub/banner?id=" + banner.id() + "&w=" + w + "&h=" + height,
                        // A link's {base} is this server's own address.
                        "onClickUrl", banner.link().replace("{base}", q.base), "bannerType", banner.type(), "orderBy", banner.orderBy()));
            }
        }
        return o("updatedBanners", updated, "deletedBannerIds", deleted);
    }

    // ---- search ----

    private Object search(Req q) {
        JsonObject captcha = q.obj("captchaResponse");
        bh.checkCaptcha(q, captcha == null ? null : str(captcha, "response"), true);
        String from = q.str("source"), to = q.str("destination");
        LocalDate out = date(q.obj("originDate")), back = date(q.obj("returnDate"));
        int adults = num(q.body, "adultCount"), children = num(q.body, "childrenCount"), infants = num(q.body, "infantCount");
        if (adults < 1 || infants > adults || adults + children > 9) {
            throw BackendHandlers.fail(q, "From 1 to 9 passengers with at least one adult per infant",
                    "От 1 до 9 пассажиров, не меньше одного взрослого на младенца");
        }
        if (from == null || to == null || out == null || back != null && back.isBefore(out)) {
            throw BackendHandlers.fail(q, "Check the route and dates", "Проверьте маршрут и даты");
        }
        JsonObject filter = q.obj("filter");
        boolean direct = filter != null && filter.has("direct") && filter.get("direct").getAsBoolean();
        List<List<Leg>> outs = routes(from, to, out, direct, obj(filter, "originTimeRestriction"));
        List<List<Leg>> backs = back == null ? null : routes(to, from, back, direct, obj(filter, "returnTimeRestriction"));
        boolean early = ChronoUnit.DAYS.between(LocalDate.now(ZoneOffset.UTC), out) >= 30;
        boolean visa = false;
        List<Object> trips = new ArrayList<>();
        for (List<Leg> there : outs) {
            for (List<Leg> ret : backs == null ? java.util.Collections.<List<Leg>>singletonList(null) : backs) {
                if (ret != null && !ret.get(0).dep().isAfter(there.get(there.size() - 1).arr().plusHours(2))) {
                    continue;
                }
                List<Object> fares = new ArrayList<>();
                for (Fare f : Data.FARES) {
                    if (!classAllowed(f, str(filter, "flightClass")) || !bh.bookings.seatsLeft(there, ret, f, adults + children)) {
                        continue;
                    }
                    long cost = adults * price(there, ret, f, "ADULT") + children * price(there, ret, f, "CHILD")
                            + infants * price(there, ret, f, "INFANT");
                    Map<String, Object> fj = f.json(q.ru());
                    fares.add(o("originServiceClass", fj, "returnServiceClass", ret == null ? null : fj, "cost", cost,
                            "costWithDiscount", early ? cost * 9 / 10 : null,
                            "serviceData", f.type() + "|" + legsKey(there) + "|" + legsKey(ret) + "|" + adults + "," + children + "," + infants));
                }
                boolean needsVisa = needsVisa(there) || ret != null && needsVisa(ret);
                visa |= needsVisa && !fares.isEmpty();
                if (!fares.isEmpty()) {
                    trips.add(o("originRoute", flightsJson(there), "returnRoute", ret == null ? null : flightsJson(ret),
                            "fares", fares, "visaNeeded", needsVisa));
                }
            }
        }
        return o("requestedDayTrips", trips,
                "discount", early ? o("id", "EARLY30", "value", 10, "type", "PERCENTAGE", "discountDescription",
                        q.ru() ? "Скидка 10% при покупке за 30 дней до вылета" : "10% off when you buy 30 days ahead") : null,
                "visaNeededMessage", visa ? (q.ru() ? "Для поездки нужна виза" : "A visa is needed for this trip") : null);
    }

    private static boolean classAllowed(Fare f, String flightClass) {
        if (flightClass == null) {
            return true;
        }
        switch (flightClass) {
            case "BUSINESS":
                return f.business();
            case "BAGLESS":
                return f.bags() == 0;
            case "LUGGAGE":
                return f.bags() > 0;
            default:
                return !f.business();
        }
    }

    private static boolean needsVisa(List<Leg> legs) {
        return legs.stream().anyMatch(l -> !Data.VISA_FREE.contains(Data.AIRPORTS.get(l.s().to()).country()));
    }

    /** One passenger's price for the trip; children pay 75%, infants without a seat 10%. */
    static long price(List<Leg> out, List<Leg> back, Fare f, String type) {
        double share = "CHILD".equals(type) ? 0.75 : "INFANT".equals(type) ? 0.1 : 1;
        long sum = 0;
        for (List<Leg> legs : java.util.Arrays.asList(out, back)) {
            if (legs != null) {
                for (Leg l : legs) {
                    sum += Math.round(Data.basePrice(l.s()) * f.factor() * share / 10) * 10;
                }
            }
        }
        return sum;
    }

    static String legsKey(List<Leg> legs) {
        if (legs == null) {
            return "";
        }
        List<String> keys = new ArrayList<>();
        legs.forEach(l -> keys.add(l.s().num() + "@" + l.date()));
        return String.join("+", keys);
    }

    static List<Leg> parseLegs(String key) {
        List<Leg> legs = new ArrayList<>();
        for (String k : key.isEmpty() ? new String[0] : key.split("\\+")) {
            String[] p = k.split("@");
            legs.add(Data.sched(p[0]).on(LocalDate.parse(p[1])));
        }
        return legs.isEmpty() ? null : legs;
    }

    /** Direct flights on the day and, unless only direct ones are asked for, one-stop connections of 1 to 12 hours. */
    private static List<List<Leg>> routes(String from, String to, LocalDate day, boolean direct, JsonObject time) {
        List<List<Leg>> found = new ArrayList<>();
        ZonedDateTime now = ZonedDateTime.now();
        for (Sched s : Data.TIMETABLE) {
            if (!Data.AIRPORTS.get(s.from()).matches(from) || !s.operates(day) || !inTime(s.dep(), time)
                    || s.on(day).dep().isBefore(now.plusHours(1))) {
                continue;
            }
            if (Data.AIRPORTS.get(s.to()).matches(to)) {
                found.add(List.of(s.on(day)));
            } else if (!direct) {
                Leg first = s.on(day);
                for (Sched s2 : Data.TIMETABLE) {
                    for (LocalDate d2 : new LocalDate[]{day, day.plusDays(1)}) {
                        if (s2.from().equals(s.to()) && Data.AIRPORTS.get(s2.to()).matches(to) && s2.operates(d2)) {
                            long gap = Duration.between(first.arr(), s2.on(d2).dep()).toMinutes();
                            if (gap >= 60 && gap <= 720) {
                                found.add(List.of(first, s2.on(d2)));
                            }
                        }
                    }
                }
            }
        }
        found.sort(Comparator.comparing(l -> l.get(0).dep()));
        return found;
    }

    private static boolean inTime(LocalTime t, JsonObject restriction) {
        if (restriction == null) {
            return true;
        }
        JsonObject a = obj(restriction, "fromTime"), b = obj(restriction, "toTime");
        LocalTime from = a == null ? LocalTime.MIN : LocalTime.of(num(a, "hour"), num(a, "minute"));
        LocalTime till = b == null ? LocalTime.MAX : LocalTime.of(num(b, "hour"), num(b, "minute"));
        return !t.isBefore(from) && !t.isAfter(till);
    }

    private static List<Object> flightsJson(List<Leg> legs) {
        List<Object> list = new ArrayList<>();
        for (int i = 0; i < legs.size(); i++) {
            Leg l = legs.get(i);
            long layover = i + 1 < legs.size() ? Duration.between(l.arr(), legs.get(i + 1).dep()).toMillis() : 0;
            list.add(o("legDuration", layover, "flightNum", l.s().num(), "departureTime", jdt(l.dep().toLocalDateTime()),
                    "arrivalTime", jdt(l.arr().toLocalDateTime()), "fromIataId", l.s().from(), "toIataId", l.s().to(),
                    "flightTime", l.s().minutes() * 60000L, "planeType", l.s().aircraft()));
        }
        return list;
    }

    // ---- schedule and online board ----

    private Object schedule(Req q) {
        String dep = q.str("depCityIata"), arr = q.str("arrCityIata");
        LocalDate from = date(q.obj("dateFrom"));
        from = from == null ? LocalDate.now() : from;
        LocalDate till = date(q.obj("dateTill"));
        till = till == null ? from.plusDays(6) : till.isAfter(from.plusDays(62)) ? from.plusDays(62) : till;
        List<Object> items = new ArrayList<>();
        for (LocalDate d = from; !d.isAfter(till); d = d.plusDays(1)) {
            for (Sched s : Data.TIMETABLE) {
                if ((dep == null || Data.AIRPORTS.get(s.from()).matches(dep)) && (arr == null
                        || Data.AIRPORTS.get(s.to()).matches(arr)) && s.operates(d)) {
                    Leg l = s.on(d);
                    Map<String, Object> atom = o("duration", s.minutes() / 60 + ":" + String.format("%02d", s.minutes() % 60),
                            "departureAirportIata", s.from(), "departureTime", jtime(s.dep()),
                            "arrivalAirportIata", s.to(), "arrivalTime", jtime(l.arr().toLocalTime()));
                    List<String> weekdays = new ArrayList<>();
                    s.days().chars().forEach(c -> weekdays.add(java.time.DayOfWeek.of(c - '0').name()));
                    items.add(o("flightNum", s.num(), "aircraftType", "Airbus " + s.aircraft(), "flightDate", jdate(d),
                            "weekdays", weekdays, "fromStartToEnd", atom, "fullPath", List.of(atom)));
                }
            }
        }
        return o("scheduleItems", items);
    }

    private static final String[] WEATHER = {"CLEAR", "OVERCAST", "RAIN", "SNOW", "FOG"};
    private static final String[] WINDS = {"N", "NE", "E", "SE", "S", "SW", "W", "NW"};

    private Object onlineTable(Req q) {
        long id = q.body.has("id") ? q.body.get("id").getAsLong() : 0;
        String from = q.str("fromIataId"), to = q.str("toIataId"), number = q.str("flightNumber");
        number = number == null ? null : number.replaceFirst("(?i)^U6", "").replaceAll("\\D", "");
        ZonedDateTime now = ZonedDateTime.now();
        List<Leg> legs = new ArrayList<>();
        for (LocalDate d = LocalDate.now().minusDays(1); !d.isAfter(LocalDate.now().plusDays(1)); d = d.plusDays(1)) {
            for (Sched s : Data.TIMETABLE) {
                Leg l = s.on(d);
                boolean asked = id != 0 ? recordId(l) == id : (from == null || Data.AIRPORTS.get(s.from()).matches(from))
                        && (to == null || Data.AIRPORTS.get(s.to()).matches(to)) && (number == null || number.isEmpty() || s.num().equals(number));
                if (asked && s.operates(d) && l.dep().isAfter(now.minusHours(18)) && l.dep().isBefore(now.plusHours(30))) {
                    legs.add(l);
                }
            }
        }
        legs.sort(Comparator.comparing(Leg::dep));
        List<Object> records = new ArrayList<>();
        for (Leg l : legs) {
            records.add(record(l, now));
        }
        return o("records", records);
    }

    static long recordId(Leg l) {
        return Long.parseLong(l.date().format(DateTimeFormatter.BASIC_ISO_DATE)) * 10000 + Long.parseLong(l.s().num());
    }

    /** A board line; its status follows the time of day, some flights (picked by a hash) are delayed or cancelled. */
    private static Map<String, Object> record(Leg l, ZonedDateTime now) {
        int hash = BackendHandlers.hash(l.key()) % 1000;
        int delay = hash % 11 == 0 ? 35 + hash % 60 : 0;
        ZonedDateTime dep = l.dep().plusMinutes(delay), arr = l.arr().plusMinutes(delay);
        ZonedDateTime regStart = dep.minusHours(2), regEnd = dep.minusMinutes(40);
        String status = hash % 53 == 0 ? "CANCELLED" : delay > 0 && now.isBefore(dep) ? "DELAYED"
                : now.isBefore(regStart) ? "CHECK_IN_NOT_STARTED" : now.isBefore(regEnd) ? "CHECK_IN"
                : now.isBefore(dep) ? "CHECK_IN_FINISHED" : now.isBefore(arr) ? "DEPARTED" : "ARRIVED";
        boolean cancelled = status.equals("CANCELLED");
        Airport dest = Data.AIRPORTS.get(l.s().to());
        double season = -Math.cos(2 * Math.PI * (l.date().getDayOfYear() - 15) / 365.0);
        long temp = Math.round(5 + 15 * season - (dest.lat() - 45) * 0.5 + hash % 5 - 2);
        String weather = WEATHER[hash % 5].equals("SNOW") && temp > 2 ? "RAIN" : WEATHER[hash % 5];
        boolean departed = !cancelled && !now.isBefore(dep), arrived = !cancelled && !now.isBefore(arr);
        return o("id", recordId(l), "flightNumber", l.s().num(), "fromIataId", l.s().from(), "toIataId", l.s().to(),
                "flightStatus", status, "planeType", "Airbus " + l.s().aircraft(),
                "weatherInfo", o("type", weather, "temperature", (temp > 0 ? "+" : "") + temp,
                        "windDirection", WINDS[hash % 8], "windSpeed", String.valueOf(hash % 9 + 1)),
                "registrationStart", jdt(regStart.toLocalDateTime()), "registrationEnd", jdt(regEnd.toLocalDateTime()),
                "departureTimeScheduled", jdt(l.dep().toLocalDateTime()), "departureTimeExpected", jdt(dep.toLocalDateTime()),
                "departureTimeActual", departed ? jdt(dep.toLocalDateTime()) : null,
                "arrivalTimeScheduled", jdt(l.arr().toLocalDateTime()), "arrivalTimeExpected", jdt(arr.toLocalDateTime()),
                "arrivalTimeActual", arrived ? jdt(arr.toLocalDateTime()) : null,
                "registrationStartUtc", jdt(utc(regStart)), "registrationEndUtc", jdt(utc(regEnd)),
                "departureTimeScheduledUtc", jdt(l.depUtc()), "departureTimeExpectedUtc", jdt(utc(dep)),
                "departureTimeActualUtc", departed ? jdt(utc(dep)) : null,
                "arrivalTimeScheduledUtc", jdt(l.arrUtc()), "arrivalTimeExpectedUtc", jdt(utc(arr)),
                "arrivalTimeActualUtc", arrived ? jdt(utc(arr)) : null);
    }

    private static java.time.LocalDateTime utc(ZonedDateTime t) {
        return t.withZoneSameInstant(ZoneOffset.UTC).toLocalDateTime();
    }
}
