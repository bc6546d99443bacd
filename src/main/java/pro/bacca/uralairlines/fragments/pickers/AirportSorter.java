package pro.bacca.uralairlines.fragments.pickers;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

import pro.bacca.nextVersion.core.store.model.Airport;

/**
 * Class that moves preferred airports to the top of the cities list.
 */
public class AirportSorter {

    /**
     * @return ordered unique collection of airport codes
     */
    private static LinkedHashSet<String> preferredAirportCodes() {
        LinkedHashSet<String> preferred = new LinkedHashSet<>();

        preferred.add("DME");
        preferred.add("ZIA");
        preferred.add("MOW");

        preferred.add("SVO");
        preferred.add("LED");
        preferred.add("SVX");
        return preferred;
    }

    /**
     * Adds the airports to the topList, preferred ones first
     *
     * @param topList           target list of airports
     * @param sourceAirportsRef map of airports to add to topList
     */
    public static void sortAirports(List<Airport> topList,
                                    Map<String, Airport> sourceAirportsRef) {
        LinkedHashSet<String> preferred = preferredAirportCodes();
        // firstly adding preferred airports one by one
        for (String key : preferred) {
            // Preferred codes absent from the map are skipped.
            if (sourceAirportsRef.containsKey(key)) {
                topList.add(sourceAirportsRef.get(key));
            }
        }

        // after that adding remaining airports
        for (Map.Entry<String, Airport> entry : sourceAirportsRef.entrySet()) {
            String shortName = entry.getKey();
            Airport destination = entry.getValue();
            // Preferred airports were already added above, so they are excluded here to avoid
            // duplicates.
            if (!preferred.contains(shortName)) {
                topList.add(destination);
            }
        }
    }
}
