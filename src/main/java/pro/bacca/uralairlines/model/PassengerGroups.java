/*
 * Creates three lists of blank Passenger objects, one each for adults, children and infants. The
 * list sizes come from the passenger counts of a FareSelection, so the lists start out matching
 * the fare and can then be filled in.
 */
package pro.bacca.uralairlines.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import pro.bacca.uralairlines.search.FareSelection;
import pro.bacca.uralairlines.search.PassengerCount;

public class PassengerGroups implements Serializable {

    public List<Passenger> adults;
    public List<Passenger> children;
    public List<Passenger> infants;


    public PassengerGroups(FareSelection fareSelection) {
        PassengerCount passengers = fareSelection.getPassengers();
        adults = createPassengers(passengers.getAdults());
        children = createPassengers(passengers.getChildren());
        infants = createPassengers(passengers.getInfants());
    }

    /**
     * A count of 0 gives an empty list, and a negative count makes the ArrayList constructor throw
     * IllegalArgumentException.
     */
    private static List<Passenger> createPassengers(int n) {
        ArrayList<Passenger> list = new ArrayList<>(n);
        for (int i = 0; i < n; i++) {
            list.add(new Passenger());
        }
        return list;
    }
}
