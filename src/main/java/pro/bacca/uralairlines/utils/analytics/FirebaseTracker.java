/*
 * Logs the flight-booking funnel to Firebase Analytics as events: search, fare view, data entry,
 * booking and paid booking. Each event's Bundle is assembled by the put* helpers from route,
 * passenger counts, fare classes and price. Every call goes through getInstance, which creates the
 * Firebase instance lazily. On first creation it seeds the user properties, unless AppPreferences
 * reports that they were already initialized. The user-property setters replace null or blank
 * values with "empty" before sending.
 */
package pro.bacca.uralairlines.utils.analytics;

import android.app.Activity;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

import pro.bacca.nextVersion.core.network.requestObjects.main.searchFlights.JsonServiceClass;
import pro.bacca.nextVersion.core.network.requestObjects.main.searchFlights.JsonTripFare;
import pro.bacca.uralairlines.App;
import pro.bacca.uralairlines.AppPreferences;
import pro.bacca.uralairlines.search.FareOffer;
import pro.bacca.uralairlines.search.FareSelection;
import pro.bacca.uralairlines.search.FareUtils;
import pro.bacca.uralairlines.search.PassengerCount;
import pro.bacca.uralairlines.search.Trip;
import pro.bacca.uralairlines.g.a.LoyaltyManager;
import pro.bacca.uralairlines.model.MakeBookingResult;
import pro.bacca.uralairlines.utils.CommonUtils;

public class FirebaseTracker {
    /**
     * Assigned only by getInstance; every method reaches Firebase through that getter rather than
     * reading this field.
     */
    private static FirebaseAnalytics firebaseAnalytics;
    /**
     * Synchronized so that concurrent first calls create one instance and run initUserProperties
     * once.
     */
    public static synchronized FirebaseAnalytics getInstance() {
        if (firebaseAnalytics == null) {
            firebaseAnalytics = FirebaseAnalytics.getInstance(App.getAppContext ());
            // The field is assigned before initUserProperties runs because the setters it calls go
            // back through getInstance; with the order reversed they would recurse endlessly. The
            // lock is reentrant, so those nested calls do not block.
            initUserProperties();
        }
        return firebaseAnalytics;
    }
    private static void initUserProperties() {
        AppPreferences component = App.getAppComponents();
        if (component.isFirebaseUserPropertiesInitialized()) {
            return;
        }
        setDeviceId(component.getUid ());
        setEvdenorDeviceId(EvdenorTracker.getEvdenorDeviceId());
        LoyaltyManager loyaltyManager = LoyaltyManager.getInstance();
        // Logged-in state is decided by whether the loyalty session holds an auth token; without
        // one the user id is sent as null, which setEvdenorUserId turns into "empty".
        if (loyaltyManager.getSession().hasAuthToken()) {
            setLoggedIn(true);
            setEvdenorUserId(loyaltyManager.getEvdenorUserId ());
        } else {
            setLoggedIn(false);
            setEvdenorUserId(null);
        }
        // The flag is stored only after every property has been sent, so a failure earlier leaves
        // seeding to run again the next time the Firebase instance is created.
        component.setFirebaseUserPropertiesInitialized(true);
    }
    public static void setCurrentScreen(Activity activity, String screenName, String screenClass) {
        getInstance().setCurrentScreen(activity, screenName, screenClass);
    }
    private static void putPassengerCounts(PassengerCount passengerCount, Bundle b) {
        // number_of_passengers is the total from PassengerCount, sent alongside the three
        // per-category counts.
        b.putLong("number_of_passengers", passengerCount.getTotal ());
        b.putLong("number_of_adults", passengerCount.getAdults ());
        b.putLong("number_of_children", passengerCount.getChildren ());
        b.putLong("number_of_infants", passengerCount.getInfants ());
    }
    private static void putRouteParams(Trip trip, Bundle b) {
        b.putString("origin", trip.getOrigin ());
        b.putString("destination", trip.getDestination ());
        // The departure date is required; the return date is added only when present.
        b.putString("origin_departure_date", trip.getDepartureDate ().toIsoString());
        if (trip.getReturnDate() != null)
            b.putString("return_departure_date", trip.getReturnDate ().toIsoString());
    }
    /**
     * Maps the fare's service-class type to the event value; any type not listed yields an empty
     * string rather than failing.
     */
    private static String serviceClassName(JsonServiceClass jsc) {
        switch (jsc.getType()) {
            case PROMO:          return "promo";
            case ECONOMY:        return "econom";
            case PREMIUM_ECONOMY: return "premium_econom";
            case BUSINESS_LIGHT: return "business_light";
            case BUSINESS:       return "business";
            case COMFORT:        return "comfort";
            default:            return "";
        }
    }
    private static void putFareParams(JsonTripFare fare, Bundle b) {
        b.putString("origin_service_class", serviceClassName(fare.getOriginServiceClass ()));
        // The return class is optional and is sent only when the fare has one.
        if (fare.getReturnServiceClass() != null) {
            b.putString("return_service_class", serviceClassName(fare.getReturnServiceClass ()));
        }
    }
    private static void putPriceParams(double price, Bundle b) {
        b.putDouble("value", price);
        // The currency is fixed to RUB, and the value is sent as given, without conversion.
        b.putString("currency", "RUB");
    }
    private static void putFareViewParams(Trip trip, int fareIndex, PassengerCount passengerCount, Bundle b) {
        putRouteParams(trip, b);
        putPassengerCounts(passengerCount, b);
        // fareIndex must be a valid index into trip.getFares().
        JsonTripFare fare = trip.getFares().get(fareIndex);
        putFareParams(fare, b);
        // The value reported for fare views and bookings is FareUtils.effectiveCost of the fare,
        // while logBookingPaid reports the amount from MakeBookingResult instead.
        double price = FareUtils.effectiveCost(fare);
        putPriceParams(price, b);
    }
    private static void putBookingParams(FareSelection fareSelection, Bundle b) {
        putFareViewParams(fareSelection.getTrip(), fareSelection.getIndex(), fareSelection.getPassengers (), b);
    }
    /**
     * Built from the search form rather than a Trip, so airports are read as IATA codes here
     * instead of through putRouteParams; no fare or price is sent.
     */
    public static void logTicketsSearch(FareOffer fareOffer) {
        Bundle b = new Bundle();
        b.putString("origin", fareOffer.getFromAirport ().getIata());
        b.putString("destination", fareOffer.getToAirport ().getIata());
        b.putString("origin_departure_date", fareOffer.getDepartureDate ().toIsoString());
        if (fareOffer.getReturnDate() != null)
            b.putString("return_departure_date", fareOffer.getReturnDate ().toIsoString());
        putPassengerCounts(fareOffer.getPassengers(), b);
        getInstance().logEvent("tickets_search", b);
    }
    public static void logFareView(Trip trip, int fareIndex, PassengerCount passengerCount) {
        Bundle b = new Bundle();
        putFareViewParams(trip, fareIndex, passengerCount, b);
        getInstance().logEvent("tickets_fare_view", b);
    }
    public static void logTicketsFillData(FareSelection fareSelection) {
        Bundle b = new Bundle();
        putBookingParams(fareSelection, b);
        getInstance().logEvent("tickets_fill_data", b);
    }
    public static void logTicketsMakeBooking(FareSelection fareSelection) {
        Bundle b = new Bundle();
        putBookingParams(fareSelection, b);
        getInstance().logEvent("tickets_make_booking", b);
    }
    /**
     * Unlike the other booking events, this one takes the fare straight from
     * fareSelection.getFare() rather than by index, and it adds the booking number.
     */
    public static void logBookingPaid(FareSelection fareSelection, MakeBookingResult result) {
        Bundle b = new Bundle();
        putRouteParams(fareSelection.getTrip(), b);
        putPassengerCounts(fareSelection.getPassengers(), b);
        putFareParams(fareSelection.getFare(), b);
        double amount = result.getAmount ();
        putPriceParams(amount, b);
        b.putString("booking_number", result.getBookingNumber ());
        getInstance().logEvent("tickets_booking_paid", b);
    }
    public static void setLoggedIn(boolean isLoggedIn) {
        getInstance().setUserProperty("logged_in", Boolean.toString(isLoggedIn));
    }
    public static void setDeviceId(String deviceId) {
        // Null or blank ids are sent as "empty", so the property always receives a value.
        String value = CommonUtils.trimOrDefault(deviceId, "empty");
        getInstance().setUserProperty("device_id", value);
    }
    public static void setEvdenorDeviceId(String deviceId) {
        String value = CommonUtils.trimOrDefault(deviceId, "empty");
        getInstance().setUserProperty("evdenor_device_id", value);
    }
    public static void setEvdenorUserId(String userId) {
        String value = CommonUtils.trimOrDefault(userId, "empty");
        getInstance().setUserProperty("evdenor_user_id", value);
    }
}
