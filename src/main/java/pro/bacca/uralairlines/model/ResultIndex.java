/*
 * Holds a list of Country and a list of Nationality, and indexes each one in a HashMap keyed by
 * getCode(). The lists are stored as given, and the maps are filled once in the constructor. If
 * two items share a code, the later one replaces the earlier one in the map, although the list
 * keeps both.
 */
package pro.bacca.uralairlines.model;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pro.bacca.nextVersion.core.store.model.Country;
import pro.bacca.nextVersion.core.store.model.Nationality;

public class ResultIndex {

    public final List<Country> bookingResults;
    public final List<Nationality> paymentResults;

    public final Map<String, Country> bookingResultsById;
    public final Map<String, Nationality> paymentResultsById;

    public ResultIndex(List<Country> bookingResults, List<Nationality> paymentResults) {
        this.bookingResults = bookingResults;
        this.paymentResults = paymentResults;
        bookingResultsById = new HashMap<>();
        for (Country result : bookingResults) {
            bookingResultsById.put(result.getCode(), result);
        }
        paymentResultsById = new HashMap<>();
        for (Nationality paymentResult : paymentResults) {
            paymentResultsById.put(paymentResult.getCode(), paymentResult);
        }
    }
}
