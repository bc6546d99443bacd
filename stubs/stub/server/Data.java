// Stand-in data set for the carrier's backend: airports, countries and citizenships, the timetable of
// flights (numbers without the airline's "U6" prefix, which the app adds), fares by class, aircraft seat
// layouts, banners, mailing lists and help-desk request types. Revision dates drive the change calls.
package stub.server;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Data {
    private Data() {
    }

    record Airport(String iata, String city, String cityEn, String cityRu, String nameEn, String nameRu,
                   double lat, double lon, String country, ZoneId zone, LocalDate updated) {
        boolean matches(String code) {
            return iata.equals(code) || city.equals(code);
        }
    }

    static final Map<String, Airport> AIRPORTS = new LinkedHashMap<>();
    /** Airports no longer served, with the day they were taken out. */
    static final Map<String, LocalDate> DELETED_AIRPORTS = Map.of("VKO", LocalDate.of(2019, 4, 1));

    static {
        for (String line : new String[]{
                "SVX|SVX|Ekaterinburg|Екатеринбург|Koltsovo|Кольцово|56.7431|60.8027|RU|Asia/Yekaterinburg|2018-01-15",
                "CEK|CEK|Chelyabinsk|Челябинск|Balandino|Баландино|55.3058|61.5033|RU|Asia/Yekaterinburg|2018-01-15",
                "MOW|MOW|Moscow|Москва|All airports|Все аэропорты|55.7558|37.6173|RU|Europe/Moscow|2018-01-15",
                "DME|MOW|Moscow|Москва|Domodedovo|Домодедово|55.4088|37.9063|RU|Europe/Moscow|2018-01-15",
                "SVO|MOW|Moscow|Москва|Sheremetyevo|Шереметьево|55.9726|37.4146|RU|Europe/Moscow|2018-01-15",
                "ZIA|MOW|Moscow|Москва|Zhukovsky|Жуковский|55.5533|38.1500|RU|Europe/Moscow|2019-05-30",
                "LED|LED|St Petersburg|Санкт-Петербург|Pulkovo|Пулково|59.8003|30.2625|RU|Europe/Moscow|2018-01-15",
                "KZN|KZN|Kazan|Казань|Kazan|Казань|55.6062|49.2787|RU|Europe/Moscow|2018-01-15",
                "AER|AER|Sochi|Сочи|Adler|Адлер|43.4499|39.9566|RU|Europe/Moscow|2018-01-15",
                "KRR|KRR|Krasnodar|Краснодар|Pashkovsky|Пашковский|45.0347|39.1705|RU|Europe/Moscow|2018-01-15",
                "OVB|OVB|Novosibirsk|Новосибирск|Tolmachevo|Толмачёво|55.0126|82.6507|RU|Asia/Novosibirsk|2018-01-15",
                "TAS|TAS|Taschkent|Ташкент|Islam Karimov|Ислам Каримов|41.2579|69.2812|UZ|Asia/Tashkent|2019-03-01",
                "DYU|DYU|Dushanbe|Душанбе|Dushanbe|Душанбе|38.5433|68.8250|TJ|Asia/Dushanbe|2018-01-15",
                "FRU|FRU|Bishkek|Бишкек|Manas|Манас|43.0613|74.4776|KG|Asia/Bishkek|2018-01-15",
                "PRG|PRG|Prague|Прага|Vaclav Havel|Вацлав Гавел|50.1008|14.2600|CZ|Europe/Prague|2018-01-15",
                "BCN|BCN|Barcelona|Барселона|El Prat|Эль-Прат|41.2974|2.0833|ES|Europe/Madrid|2018-01-15"}) {
            String[] f = line.split("\\|");
            AIRPORTS.put(f[0], new Airport(f[0], f[1], f[2], f[3], f[4], f[5], Double.parseDouble(f[6]),
                    Double.parseDouble(f[7]), f[8], ZoneId.of(f[9]), LocalDate.parse(f[10])));
        }
    }

    /** code, country (en, ru), citizenship (en, ru). */
    static final String[][] COUNTRIES = {
            {"RU", "Russia", "Россия", "Russian Federation", "Российская Федерация"},
            {"UZ", "Uzbekistan", "Узбекистан", "Uzbekistan", "Узбекистан"},
            {"TJ", "Tajikistan", "Таджикистан", "Tajikistan", "Таджикистан"},
            {"KG", "Kyrgyzstan", "Киргизия", "Kyrgyzstan", "Киргизия"},
            {"KZ", "Kazakhstan", "Казахстан", "Kazakhstan", "Казахстан"},
            {"BY", "Belarus", "Беларусь", "Belarus", "Беларусь"},
            {"AM", "Armenia", "Армения", "Armenia", "Армения"},
            {"CZ", "Czech Republic", "Чехия", "Czech Republic", "Чешская Республика"},
            {"ES", "Spain", "Испания", "Spain", "Испания"},
            {"DE", "Germany", "Германия", "Germany", "Германия"},
            {"CN", "China", "Китай", "China", "Китай"}};
    static final String COUNTRIES_REVISION = "2019-02-01";
    static final String CITIZENSHIPS_REVISION = "2018-11-20";
    /** Countries a Russian citizen travels to without a visa. */
    static final List<String> VISA_FREE = List.of("RU", "UZ", "TJ", "KG", "KZ", "BY", "AM");

    /** One timetable line: local departure time at the origin, block minutes, weekdays (1 = Monday). */
    record Sched(String num, String from, String to, LocalTime dep, int minutes, String aircraft, String days) {
        boolean operates(LocalDate d) {
            return days.indexOf('0' + d.getDayOfWeek().getValue()) >= 0;
        }

        Leg on(LocalDate d) {
            return new Leg(this, d);
        }
    }

    /** A flight of the timetable on one (origin-local) day. */
    record Leg(Sched s, LocalDate date) {
        ZonedDateTime dep() {
            return ZonedDateTime.of(date, s.dep, AIRPORTS.get(s.from).zone);
        }

        ZonedDateTime arr() {
            return dep().plusMinutes(s.minutes).withZoneSameInstant(AIRPORTS.get(s.to).zone);
        }

        LocalDateTime depUtc() {
            return dep().withZoneSameInstant(ZoneId.of("UTC")).toLocalDateTime();
        }

        LocalDateTime arrUtc() {
            return arr().withZoneSameInstant(ZoneId.of("UTC")).toLocalDateTime();
        }

        String key() {
            return s.num + "-" + date + "-" + s.from;
        }

        Aircraft aircraft() {
            return AIRCRAFT.get(s.aircraft);
        }
    }

    static final List<Sched> TIMETABLE = new ArrayList<>();

    static {
        for (String line : new String[]{
                "262|SVX|DME|06:55|155|A321|1234567", "261|DME|SVX|11:00|140|A321|1234567",
                "264|SVX|DME|18:20|155|A320|1234567", "263|DME|SVX|23:30|140|A320|1234567",
                "2702|SVX|ZIA|08:15|150|A320|135", "2701|ZIA|SVX|12:40|140|A320|135",
                "2954|SVX|SVO|14:00|155|A320|246", "2953|SVO|SVX|19:00|140|A320|246",
                "2802|SVX|LED|09:05|170|A321|1234567", "2801|LED|SVX|15:10|160|A321|1234567",
                "177|DME|AER|10:40|210|A321|1234567", "178|AER|DME|15:40|200|A321|1234567",
                "2934|SVX|TAS|01:30|200|A320|2467", "2933|TAS|SVX|06:20|190|A320|2467",
                "2936|SVX|DYU|02:10|230|A320|37", "2935|DYU|SVX|07:30|225|A320|37",
                "2927|ZIA|PRG|09:30|235|A321|15", "2928|PRG|ZIA|14:10|215|A321|15",
                "2784|SVX|OVB|23:55|170|A320|1357", "2783|OVB|SVX|07:10|165|A320|1357",
                "2741|CEK|DME|07:40|150|A320|1234567", "2742|DME|CEK|16:50|140|A320|1234567",
                "2757|DME|KZN|12:30|90|A320|1234567", "2758|KZN|DME|15:00|90|A320|1234567",
                "2765|SVX|KRR|11:20|230|A321|247", "2766|KRR|SVX|16:20|210|A321|247",
                "2779|SVX|FRU|03:00|210|A320|5", "2780|FRU|SVX|08:00|200|A320|5",
                "2815|DME|BCN|08:00|290|A321|6", "2816|BCN|DME|15:00|280|A321|6"}) {
            String[] f = line.split("\\|");
            TIMETABLE.add(new Sched(f[0], f[1], f[2], LocalTime.parse(f[3]), Integer.parseInt(f[4]), f[5], f[6]));
        }
    }

    static Sched sched(String num) {
        return TIMETABLE.stream().filter(s -> s.num.equals(num)).findFirst().orElse(null);
    }

    /** Seat layout: business rows 1..businessRows (seats A C D F), economy rows after them up to lastRow (A-F). */
    record Aircraft(String type, int businessRows, int lastRow, List<Short> exitRows) {
        int seats(boolean business) {
            return business ? businessRows * 4 : (lastRow - businessRows) * 6;
        }
    }

    static final Map<String, Aircraft> AIRCRAFT = Map.of(
            "A320", new Aircraft("A320", 2, 27, List.of((short) 11, (short) 12)),
            "A321", new Aircraft("A321", 3, 33, List.of((short) 10, (short) 21)));

    /** A fare by class: its price factor on the route's base price and what it includes. */
    record Fare(String type, String nameEn, String nameRu, double factor, int carryOn, int bags, int bagWeight,
                String meal, boolean refundable, int profit, boolean business) {
        Map<String, Object> json(boolean ru) {
            return BackendHandlers.o("type", type, "name", ru ? nameRu : nameEn, "carryOn", carryOn,
                    "luggageConfiguration", BackendHandlers.o("bagCount", bags, "bagWeight", bagWeight),
                    "mealType", meal, "businessRoom", business, "refundable", refundable, "profit", profit,
                    "bestSeats", profit >= 7, "businessClassSeat", business, "upgradableToBusiness", !business && bags > 0,
                    "priorityRegistration", profit >= 7, "priorityBoarding", business);
        }
    }

    static final List<Fare> FARES = List.of(
            new Fare("PROMO_LIGHT", "Promo Light", "Промо Лайт", 0.75, 5, 0, 0, null, false, 0, false),
            new Fare("PROMO", "Promo", "Промо", 0.9, 10, 1, 23, "STANDARD", false, 3, false),
            new Fare("ECONOMY", "Economy", "Эконом", 1.2, 10, 1, 23, "STANDARD", true, 5, false),
            new Fare("PREMIUM_ECONOMY", "Premium Economy", "Премиум эконом", 1.7, 10, 2, 23, "STANDARD", true, 7, false),
            new Fare("BUSINESS", "Business", "Бизнес", 3.0, 15, 2, 32, "BUSINESS", true, 10, true));

    static Fare fare(String type) {
        return FARES.stream().filter(f -> f.type.equals(type)).findFirst().orElse(null);
    }

    /** Price of one adult seat in the cheapest-factor unit: 1200 roubles plus 3.2 a kilometre. */
    static long basePrice(Sched s) {
        Airport a = AIRPORTS.get(s.from);
        Airport b = AIRPORTS.get(s.to);
        double p1 = Math.toRadians(a.lat), p2 = Math.toRadians(b.lat);
        double h = Math.pow(Math.sin((p2 - p1) / 2), 2)
                + Math.cos(p1) * Math.cos(p2) * Math.pow(Math.sin(Math.toRadians(b.lon - a.lon) / 2), 2);
        double km = 2 * 6371 * Math.asin(Math.sqrt(h));
        return Math.round(1200 + 3.2 * km);
    }

    /** Service prices in roubles: bags by position and size step (a bag is every step up to its size), a pet of any kind. */
    static final Map<String, Integer> BAG_PRICES = Map.of("SMALL", 1200, "MIDDLE", 2000, "BIG", 3000);
    static final String[] BAG_POSITIONS = {"firstBag", "secondBag", "thirdBag"};
    static final int PET_PRICE = 3000;

    record Banner(long id, String type, int orderBy, int rgb, String link, LocalDate from, LocalDate till,
                  LocalDate updated) {
    }

    static final List<Banner> BANNERS = List.of(
            new Banner(1, "FULLSCREEN_BANNER", 1, 0x1E5AA8,
                    "u6app://search?u6_schedule_from=SVX&u6_schedule_to=ZIA&u6_advname=zhukovsky",
                    LocalDate.of(2019, 1, 1), LocalDate.of(2099, 12, 31), LocalDate.of(2019, 5, 30)),
            new Banner(2, "BOTTOM_BANNER", 1, 0xC8102E, "u6app://discounts?URL={base}stub/discounts",
                    LocalDate.of(2018, 6, 1), LocalDate.of(2099, 12, 31), LocalDate.of(2018, 6, 1)),
            new Banner(3, "BOTTOM_BANNER", 2, 0x2E7D32, "u6app://schedule",
                    LocalDate.of(2018, 6, 1), LocalDate.of(2099, 12, 31), LocalDate.of(2018, 9, 1)),
            new Banner(4, "BOTTOM_BANNER", 3, 0xF9A825, "u6app://profile",
                    LocalDate.of(2018, 1, 1), LocalDate.of(2019, 12, 31), LocalDate.of(2018, 1, 1)));

    /** code, title (en, ru). */
    static final String[][] MAILINGS = {
            {"NEWS", "Company news", "Новости компании"},
            {"SALES", "Sales and special offers", "Акции и спецпредложения"},
            {"WINGS", "Bonus programme news", "Новости бонусной программы"},
            {"PARTNERS", "Partner offers", "Предложения партнёров"}};

    /** Help-desk categories (en, ru) and their request types (id, en, ru). */
    static final String[][][] HELP_DESK = {
            {{"Bonus programme", "Бонусная программа"}, {"MISSING_BONUS", "Bonuses not credited", "Не начислены бонусы"},
                    {"CARD", "Card replacement", "Замена карты"}},
            {{"Tickets and bookings", "Билеты и бронирования"}, {"REFUND", "Ticket refund", "Возврат билета"},
                    {"CHANGE", "Booking change", "Изменение бронирования"}},
            {{"Other", "Другое"}, {"FEEDBACK", "Feedback", "Отзыв"}}};
}
