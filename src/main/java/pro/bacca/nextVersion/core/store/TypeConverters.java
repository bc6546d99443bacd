package pro.bacca.nextVersion.core.store;

import c.d.b.e_2;
import c.d.b.g;

import com.google.b.f_2;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import pro.bacca.nextVersion.core.network.requestObjects.loyalty.history.JsonLoyaltyRoute;
import pro.bacca.nextVersion.core.network.requestObjects.main.bookings.JsonBookingTicket;
import pro.bacca.nextVersion.core.network.requestObjects.specialOffers.JsonBannerType;

/**
 *
 * Used by Room library to convert adv type in database entities
 */
public final class TypeConverters {
    /**
     * Built once and shared by every call; the anonymous subclass keeps the full generic list
     * type, which a class literal would lose to erasure.
     */
    @SuppressWarnings("ConstantConditions")
    private static final Type bookingListType = new com.google.b.c.a_2<List<? extends JsonBookingTicket>>() {

    }.getType();

    @SuppressWarnings("ConstantConditions")
    private static final Type routeListType = new com.google.b.c.a_2<List<? extends JsonLoyaltyRoute>>() {

    }.getType();

    /**
     * One shared instance serves every list conversion in this class.
     */
    private static final f_2 gson = new f_2();

    /**
     * The only instance of Companion2; it holds no state.
     */
    public static final Companion2 companion = new Companion2(null);

    public final String bannerTypeToString(JsonBannerType bannerType) {
        g.b(bannerType, "bannerType");
        // JsonBannerType does not override toString, so this writes the constant name that valueOf
        // reads back.
        return bannerType.toString();
    }

    public final JsonBannerType stringToBannerType(String stringValue) {
        g.b(stringValue, "stringValue");
        // valueOf throws IllegalArgumentException for a stored string matching no constant,
        // including one renamed since it was saved.
        return (JsonBannerType)JsonBannerType.valueOf(stringValue);
    }

    public final List<JsonBookingTicket> stringToBookingTickets(String value) {
        g.b(value, "value");
        // Empty lists are written as "[]", so reading that string skips parsing and returns a new
        // mutable list.
        if (g.a((Object) value, (Object) "[]")) {
            return (List)(new ArrayList());
        } else {
            Type listType = bookingListType;
            Object tickets = gson.a(value, listType);
            g.a(tickets, "gson.fromJson<List<JsonB\u2026Ticket>>(value, listType)");
            return (List)tickets;
        }
    }

    public final String bookingTicketsToString(List<JsonBookingTicket> arrayList) {
        g.b(arrayList, "arrayList");
        // Writing "[]" for an empty list matches the shortcut in stringToBookingTickets, so empty
        // lists round-trip.
        if (arrayList.isEmpty()) {
            return "[]";
        } else {
            String json = gson.a(arrayList);
            g.a(json, "gson.toJson(arrayList)");
            return json;
        }
    }

    public final List<JsonLoyaltyRoute> stringToLoyaltyRoutes(String value) {
        g.b(value, "value");
        // Same "[]" shortcut as for booking tickets; it pairs with loyaltyRoutesToString.
        if (g.a((Object) value, (Object) "[]")) {
            return (List)(new ArrayList());
        } else {
            Type listType = routeListType;
            Object routes = gson.a(value, listType);
            g.a(routes, "gson.fromJson<List<JsonL\u2026yRoute>>(value, listType)");
            return (List)routes;
        }
    }

    public final String loyaltyRoutesToString(List<JsonLoyaltyRoute> arrayList) {
        g.b(arrayList, "arrayList");
        if (arrayList.isEmpty()) {
            return "[]";
        } else {
            String json = gson.a(arrayList);
            g.a(json, "gson.toJson(arrayList)");
            return json;
        }
    }

    public static final class Companion2 {
        private Companion2() {
            super();
        }

        /**
         * The marker argument is ignored; this constructor only lets the companion field reach the
         * private one.
         */
        public Companion2(e_2 marker) {
            this();
        }
    }
}
