/*
 * Packs a title resource id, passenger counts, the list of flights and a service class into the
 * argument Bundle of RtRouteDetailsFragment, and copies them back into its fields. Some key names
 * differ from the field names: "route" fills flights and "passengerCounts" fills passengers.
 */
package pro.bacca.uralairlines.fragments.buyticket;

import android.os.Bundle;

import java.util.ArrayList;

import pro.bacca.nextVersion.core.network.requestObjects.main.searchFlights.JsonServiceClass;
import pro.bacca.uralairlines.search.Flight;
import pro.bacca.uralairlines.search.PassengerCount;

public final class RtRouteDetailsFragmentBuilder {
  private final Bundle mArguments = new Bundle();

  /**
   * flights is an ArrayList rather than a List because putSerializable needs a Serializable value,
   * and ArrayList is one.
   */
  public RtRouteDetailsFragmentBuilder(int directionTitleRes, PassengerCount passengers, ArrayList<Flight> flights, JsonServiceClass serviceClass) {
    mArguments.putInt("directionTitleRes", directionTitleRes);
    mArguments.putSerializable("passengerCounts", passengers);
    mArguments.putSerializable("route", flights);
    mArguments.putSerializable("serviceClass", serviceClass);
  }

  /**
   * All four keys are required and are checked in the order route, serviceClass,
   * directionTitleRes, passengerCounts. The first one missing throws IllegalStateException, with
   * the fields checked before it already set.
   */
  public static final void injectArguments(RtRouteDetailsFragment fragment) {
    Bundle args = fragment.getArguments();
    if (args == null) {
      throw new IllegalStateException("No arguments set. Have you setup this Fragment with the corresponding FragmentArgs Builder? ");
    }
    if (!args.containsKey("route")) {
      throw new IllegalStateException("required argument route is not set");
    }
    // Unchecked cast: the element type of the list is not verified here.
    fragment.flights = (ArrayList<Flight>) args.getSerializable("route");
    if (!args.containsKey("serviceClass")) {
      throw new IllegalStateException("required argument serviceClass is not set");
    }
    fragment.serviceClass = (JsonServiceClass) args.getSerializable("serviceClass");
    if (!args.containsKey("directionTitleRes")) {
      throw new IllegalStateException("required argument directionTitleRes is not set");
    }
    fragment.directionTitleRes = args.getInt("directionTitleRes");
    if (!args.containsKey("passengerCounts")) {
      throw new IllegalStateException("required argument passengerCounts is not set");
    }
    fragment.passengers = (PassengerCount) args.getSerializable("passengerCounts");
  }

  public RtRouteDetailsFragment build() {
    RtRouteDetailsFragment fragment = new RtRouteDetailsFragment();
    fragment.setArguments(mArguments);
    return fragment;
  }
}
