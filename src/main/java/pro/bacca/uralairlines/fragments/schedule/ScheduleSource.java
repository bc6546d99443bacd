/*
 * Builds the result for one schedule response when subscribed. Airports come from a blocking wait
 * on the repository's Single, so the subscribing thread stalls until they load. The flights are
 * sorted into a new list with FlightDateComparator, and both are emitted once as a
 * FlightsAndAirports.
 */
package pro.bacca.uralairlines.fragments.schedule;

import io.reactivex.SingleOnSubscribe;
import io.reactivex.SingleEmitter;

import kotlin.collections.CollectionsKt;

import java.util.List;
import java.util.Map;

import pro.bacca.nextVersion.core.network.requestObjects.main.schedule.JsonGetScheduleResponse;
import pro.bacca.nextVersion.core.network.requestObjects.main.schedule.JsonScheduledFlight;
import pro.bacca.nextVersion.core.store.model.Airport;
import pro.bacca.nextVersion.core.store.repository.AirportRepository;

final class ScheduleSource implements SingleOnSubscribe<ScheduleViewModel.FlightsAndAirports> {
    final JsonGetScheduleResponse response;

    @Override
    public final void subscribe(SingleEmitter<ScheduleViewModel.FlightsAndAirports> emitter) {
        Map<String, Airport> airports = AirportRepository.INSTANCE.loadAirports().blockingGet();
        List<JsonScheduledFlight> flights = CollectionsKt.sortedWith(
                response.getScheduleItems(),
                FlightDateComparator.INSTANCE
        );
        emitter.onSuccess(new ScheduleViewModel.FlightsAndAirports(flights, airports));
    }

    ScheduleSource(JsonGetScheduleResponse response) {
        this.response = response;
    }
}
