/*
 * Turns values Room cannot store directly into strings and back. Banner types are stored by enum
 * name, and lists of booking tickets or loyalty routes are stored as JSON through one shared Gson
 * instance. Each list pair treats an empty list and the text "[]" as the same value without
 * calling Gson, so a write followed by a read round-trips. Every input is checked for null first.
 */
package pro.bacca.nextVersion.core.store;

import kotlin.jvm.internal.Intrinsics;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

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
     * Captures the generic list type so that Gson builds JsonBookingTicket elements rather than
     * untyped maps.
     */
    @SuppressWarnings("ConstantConditions")
    private static final Type bookingListType = new TypeToken<List<? extends JsonBookingTicket>>() {

    }.getType();

    /**
     * Same as above, for JsonLoyaltyRoute lists.
     */
    @SuppressWarnings("ConstantConditions")
    private static final Type routeListType = new TypeToken<List<? extends JsonLoyaltyRoute>>() {

    }.getType();

    private static final Gson gson = new Gson();

    /**
     * Single instance of a nested class that has no members besides its constructors.
     */
    public static final Companion2 companion = new Companion2(null);

    /**
     * JsonBannerType does not override toString, so this stores the constant name, which is what
     * stringToBannerType expects.
     */
    public final String bannerTypeToString(JsonBannerType bannerType) {
        Intrinsics.checkParameterIsNotNull(bannerType, "bannerType");
        return bannerType.toString();
    }

    /**
     * valueOf needs the exact constant name: "BOTTOM_BANNER" maps back, but any other text throws
     * IllegalArgumentException.
     */
    public final JsonBannerType stringToBannerType(String stringValue) {
        Intrinsics.checkParameterIsNotNull(stringValue, "stringValue");
        return (JsonBannerType)JsonBannerType.valueOf(stringValue);
    }

    public final List<JsonBookingTicket> stringToBookingTickets(String value) {
        Intrinsics.checkParameterIsNotNull(value, "value");
        // Skips Gson for "[]" and returns a new mutable ArrayList. A null result from Gson fails
        // the check below with an exception.
        if (Intrinsics.areEqual((Object) value, (Object) "[]")) {
            return (List)(new ArrayList());
        } else {
            Type listType = bookingListType;
            Object tickets = gson.fromJson(value, listType);
            Intrinsics.checkExpressionValueIsNotNull(tickets, "gson.fromJson<List<JsonB\u2026Ticket>>(value, listType)");
            return (List)tickets;
        }
    }

    public final String bookingTicketsToString(List<JsonBookingTicket> arrayList) {
        Intrinsics.checkParameterIsNotNull(arrayList, "arrayList");
        // Writes "[]" by hand so that stringToBookingTickets takes its shortcut on the way back.
        if (arrayList.isEmpty()) {
            return "[]";
        } else {
            String json = gson.toJson(arrayList);
            Intrinsics.checkExpressionValueIsNotNull(json, "gson.toJson(arrayList)");
            return json;
        }
    }

    public final List<JsonLoyaltyRoute> stringToLoyaltyRoutes(String value) {
        Intrinsics.checkParameterIsNotNull(value, "value");
        if (Intrinsics.areEqual((Object) value, (Object) "[]")) {
            return (List)(new ArrayList());
        } else {
            Type listType = routeListType;
            Object routes = gson.fromJson(value, listType);
            Intrinsics.checkExpressionValueIsNotNull(routes, "gson.fromJson<List<JsonL\u2026yRoute>>(value, listType)");
            return (List)routes;
        }
    }

    /**
     * Mirrors bookingTicketsToString and pairs with stringToLoyaltyRoutes.
     */
    public final String loyaltyRoutesToString(List<JsonLoyaltyRoute> arrayList) {
        Intrinsics.checkParameterIsNotNull(arrayList, "arrayList");
        if (arrayList.isEmpty()) {
            return "[]";
        } else {
            String json = gson.toJson(arrayList);
            Intrinsics.checkExpressionValueIsNotNull(json, "gson.toJson(arrayList)");
            return json;
        }
    }

    public static final class Companion2 {
        private Companion2() {
            super();
        }

        public Companion2(kotlin.jvm.internal.DefaultConstructorMarker marker) {
            this();
        }
    }
}
