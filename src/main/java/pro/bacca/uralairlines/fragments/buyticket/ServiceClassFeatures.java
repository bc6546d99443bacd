/*
 * Turns a JsonServiceClass into a series of listener callbacks, each carrying a FareFeature and
 * text taken from string resources. collectFeatures reports everything the class offers, while
 * showFeatureChanges compares two classes and reports only what the new one improves. Both go
 * through the features in the same fixed order: carry-on, meal, profit, refundable, luggage, best
 * seats, upgrade to business, priority registration, business seat, priority boarding, business
 * room. The listener is called synchronously, and nothing is stored between calls.
 */
package pro.bacca.uralairlines.fragments.buyticket;

import android.content.res.Resources;

import pro.bacca.nextVersion.core.network.requestObjects.main.searchFlights.JsonLuggageConfiguration;
import pro.bacca.nextVersion.core.network.requestObjects.main.searchFlights.JsonMealType;
import pro.bacca.nextVersion.core.network.requestObjects.main.searchFlights.JsonServiceClass;
import pro.bacca.nextVersion.core.network.requestObjects.main.searchFlights.JsonServiceClassType;
import pro.bacca.uralairlines.R;

public class ServiceClassFeatures {

    private static final JsonServiceClass WORST_SERVICE_CLASS = new JsonServiceClass(
            JsonServiceClassType.ECONOMY,
            "Worst",
            0,
            new JsonLuggageConfiguration(0, 0),
            JsonMealType.STANDARD,
            false,
            false,
            0,
            false,
            false,
            false,
            false,
            false);

    /**
     * Called once for each reported feature, with its type and the already formatted text.
     */
    public interface FeatureListener {
        void onFeature(FareFeature fareFeature, String text);
    }


    private final Resources resources;
    private final FeatureListener listener;

    public ServiceClassFeatures(Resources resources, FeatureListener listener) {
        this.resources = resources;
        this.listener = listener;
    }

    /**
     * Does the same as collectFeatures.
     */
    public void showFeatures(JsonServiceClass sc) {
        collectFeatures(sc);
    }

    public void collectFeatures(JsonServiceClass sc) {
        // Carry-on is always reported, even when its value is 0; every other feature below depends
        // on a condition.
        String carryOnText = resources.getString(R.string.rt_feature_carry_on_format, sc.getCarryOn());
        listener.onFeature(FareFeature.CARRY_ON, carryOnText);

        JsonMealType mealType = sc.getMealType();
        // Only STANDARD and BUSINESS meals are reported; any other meal type, or null, adds
        // nothing.
        if (mealType == JsonMealType.STANDARD) {
            addFeature(FareFeature.STANDARD_MEAL, R.string.rt_feature_standard_meal_text);
        } else if (mealType == JsonMealType.BUSINESS) {
            addFeature(FareFeature.BUSINESS_MEAL, R.string.rt_feature_business_meal_text);
        }

        // Profit is shown only when it is positive, with its value formatted into the text.
        if (sc.getProfit() > 0) {
            String profitText = resources.getString(R.string.rt_feature_profit_format, sc.getProfit());
            listener.onFeature(FareFeature.PROFIT, profitText);
        }

        if (sc.getRefundable()) {
            addFeature(FareFeature.REFUNDABLE, R.string.rt_feature_refundable_text);
        }

        // Luggage is reported only if bag count times bag weight is positive; for example, 2 bags
        // of 23 give 46.
        if (totalLuggageWeight(sc) > 0) {
            listener.onFeature(FareFeature.LUGGAGE, luggageText(sc));
        }

        if (sc.getBestSeats()) {
            addFeature(FareFeature.BEST_SEATS, R.string.rt_feature_best_seats);
        }

        if (sc.getUpgradableToBusiness()) {
            addFeature(FareFeature.UPGRADABLE_TO_BUSINESS, R.string.rt_feature_upgradable_to_business);
        }

        if (sc.getPriorityRegistration()) {
            addFeature(FareFeature.PRIORITY_REGISTRATION, R.string.rt_feature_priority_registration);
        }

        if (sc.getBusinessClassSeat()) {
            addFeature(FareFeature.BUSINESS_CLASS_SEAT, R.string.rt_feature_business_class_seat);
        }

        if (sc.getPriorityBoarding()) {
            addFeature(FareFeature.PRIORITY_BOARDING, R.string.rt_feature_priority_boarding);
        }

        if (sc.getBusinessRoom()) {
            addFeature(FareFeature.BUSINESS_ROOM, R.string.rt_feature_business_room);
        }
    }

    /**
     * Each feature is reported only when the new class is strictly better, so equal or worse
     * values produce nothing. Numbers must grow, booleans must change from false to true, meals
     * are compared with mealRank and luggage by total weight. The text always describes the new
     * class.
     */
    public void showFeatureChanges(JsonServiceClass oldServiceClass, JsonServiceClass newServiceClass) {
        if (newServiceClass.getCarryOn() > oldServiceClass.getCarryOn()) {
            String carryOnText = resources.getString(R.string.rt_feature_carry_on_format, newServiceClass.getCarryOn());
            listener.onFeature(FareFeature.CARRY_ON, carryOnText);
        }

        JsonMealType oldMeal = oldServiceClass.getMealType();
        JsonMealType mealType = newServiceClass.getMealType();
        // For example, STANDARD (1) to BUSINESS (2) reports BUSINESS_MEAL, while BUSINESS to
        // STANDARD reports nothing.
        if (mealRank(mealType) > mealRank(oldMeal)) {
            if (mealType == JsonMealType.STANDARD) {
                addFeature(FareFeature.STANDARD_MEAL, R.string.rt_feature_standard_meal_text);
            } else if (mealType == JsonMealType.BUSINESS) {
                addFeature(FareFeature.BUSINESS_MEAL, R.string.rt_feature_business_meal_text);
            }
        }

        if (newServiceClass.getProfit() > oldServiceClass.getProfit()) {
            String profitText = resources.getString(R.string.rt_feature_profit_format, newServiceClass.getProfit());
            listener.onFeature(FareFeature.PROFIT, profitText);
        }

        if (newServiceClass.getRefundable() && !oldServiceClass.getRefundable()) {
            addFeature(FareFeature.REFUNDABLE, R.string.rt_feature_refundable_text);
        }

        // Luggage is compared by total weight, not by bag count. Old 1×23=23 against new 2×15=30
        // is reported, but new 2×10=20 is not, even though it has more bags.
        int oldLuggageWeight = totalLuggageWeight(oldServiceClass);
        if (totalLuggageWeight(newServiceClass) > oldLuggageWeight) {
            listener.onFeature(FareFeature.LUGGAGE, luggageText(newServiceClass));
        }

        if (newServiceClass.getBestSeats() && !oldServiceClass.getBestSeats()) {
            addFeature(FareFeature.BEST_SEATS, R.string.rt_feature_best_seats);
        }

        if (newServiceClass.getUpgradableToBusiness() && !oldServiceClass.getUpgradableToBusiness()) {
            addFeature(FareFeature.UPGRADABLE_TO_BUSINESS, R.string.rt_feature_upgradable_to_business);
        }

        if (newServiceClass.getPriorityRegistration() && !oldServiceClass.getPriorityRegistration()) {
            addFeature(FareFeature.PRIORITY_REGISTRATION, R.string.rt_feature_priority_registration);
        }

        if (newServiceClass.getBusinessClassSeat() && !oldServiceClass.getBusinessClassSeat()) {
            addFeature(FareFeature.BUSINESS_CLASS_SEAT, R.string.rt_feature_business_class_seat);
        }

        if (newServiceClass.getPriorityBoarding() && !oldServiceClass.getPriorityBoarding()) {
            addFeature(FareFeature.PRIORITY_BOARDING, R.string.rt_feature_priority_boarding);
        }

        if (newServiceClass.getBusinessRoom() && !oldServiceClass.getBusinessRoom()) {
            addFeature(FareFeature.BUSINESS_ROOM, R.string.rt_feature_business_room);
        }
    }

    /**
     * Looks up a fixed string by resource id and hands it to the listener.
     */
    private void addFeature(FareFeature featureType, int value) {
        String featureText = resources.getString(value);
        listener.onFeature(featureType, featureText);
    }

    /**
     * Ranks meals for showFeatureChanges: STANDARD is 1, BUSINESS is 2, and anything else,
     * including null, is 0.
     */
    private int mealRank(JsonMealType mealType) {
        int v = 0;
        if (mealType == JsonMealType.STANDARD) v = 1;
        else if (mealType == JsonMealType.BUSINESS) v = 2;
        return v;
    }

    /**
     * Product of bag count and weight per bag; the luggage configuration must be non-null.
     */
    private int totalLuggageWeight(JsonServiceClass sc) {
        JsonLuggageConfiguration lc = sc.getLuggageConfiguration();
        return lc.getBagCount() * lc.getBagWeight();
    }

    /**
     * Called only after the total weight was found positive. One bag uses the singular format with
     * its weight. Other counts pick a plural form by bagCount and pass count and weight, so 2 bags
     * of 23 give getQuantityString(..., 2, 2, 23).
     */
    private String luggageText(JsonServiceClass sc) {
        JsonLuggageConfiguration lc = sc.getLuggageConfiguration();
        int bagCount = lc.getBagCount();
        int weightPerBag = lc.getBagWeight();
        if (lc.getBagCount() == 1) {
            return resources.getString(R.string.rt_feature_luggage_format_one, weightPerBag);
        } else {
            return resources.getQuantityString(R.plurals.rt_feature_luggage_format_number, bagCount, bagCount, weightPerBag);
        }
    }
}
