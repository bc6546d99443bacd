/*
 * Builds the boarding-pass list from local storage each time a Single created from it is
 * subscribed. It pairs each stored flight with the stored passengers whose flight uid matches and
 * attaches the cached arrival and departure airports. It then sorts the items newest first and
 * emits them with the online flag given at construction.
 */
package pro.bacca.uralairlines.fragments.checkin;

import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

import pro.bacca.nextVersion.core.store.model.Airport;
import pro.bacca.nextVersion.core.store.model.RegistrationFlight;
import pro.bacca.nextVersion.core.store.model.RegistrationPassenger;
import pro.bacca.nextVersion.core.store.repository.AirportRepository;
import pro.bacca.nextVersion.core.store.repository.PassengerRepository;
import pro.bacca.uralairlines.fragments.mytravels.BoardingPassesListAdapter;

final class BoardingPassesSource implements SingleOnSubscribe<RegistrationViewModel.BoardingPassesData> {

    /**
     * Copied unchanged into the emitted data; the source itself never branches on it.
     */
    final boolean isOnline;

    @Override
    public final void subscribe(SingleEmitter<RegistrationViewModel.BoardingPassesData> emitter) {
        Map<String, Airport> airports = AirportRepository.INSTANCE
                .getCachedAirports();

        List<RegistrationPassenger> passengers = PassengerRepository.INSTANCE
                .getPassengers();
        List<RegistrationFlight> flights = null;

        // Flights are fetched only when there are passengers; with none, flights stays null and an
        // empty list is emitted.
        if(!passengers.isEmpty()){
            flights = PassengerRepository.INSTANCE.getFlights();
        }

        ArrayList<BoardingPassesListAdapter.BoardingPassItem> list = new ArrayList<>(10);

        if(flights != null) {
            for (RegistrationFlight registrationFlight : flights) {
                for (RegistrationPassenger passenger : passengers) {
                    // Null-safe equality: a flight with no matching passenger adds nothing, and a
                    // flight with three matching passengers adds three items.
                    if(Intrinsics.areEqual(passenger.flightUid, registrationFlight.flightUniqueId)) {
                        // Map lookups return null for an IATA code missing from the airport cache,
                        // and that null goes into the item as is.
                        Airport arrival = airports.get(registrationFlight.arrivalAirportIata);
                        Airport departure = airports.get(registrationFlight.departureAirportIata);

                        list.add(new BoardingPassesListAdapter.BoardingPassItem(
                                passenger, arrival, departure, registrationFlight));
                    }
                }
            }
        }

        // The list is sorted before it is emitted, so observers receive it already in newest-first
        // order.
        Collections.sort(list, BoardingPassComparator.instance);

        emitter.onSuccess(new RegistrationViewModel.BoardingPassesData(list, isOnline));
    }

    BoardingPassesSource(boolean fromOnline) {
        this.isOnline = fromOnline;
    }
}
