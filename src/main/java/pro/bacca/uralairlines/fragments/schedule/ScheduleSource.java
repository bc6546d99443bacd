package pro.bacca.uralairlines.fragments.schedule;

import b.b.ab;
import b.b.z;

import c.a.g;

import java.util.List;
import java.util.Map;

import pro.bacca.nextVersion.core.network.requestObjects.main.schedule.JsonGetScheduleResponse;
import pro.bacca.nextVersion.core.network.requestObjects.main.schedule.JsonScheduledFlight;
import pro.bacca.nextVersion.core.store.model.Airport;
import pro.bacca.nextVersion.core.store.repository.AirportRepository;

final class ScheduleSource implements ab<ScheduleViewModel.FlightsAndAirports> {
    final JsonGetScheduleResponse response;

    @Override
    public final void subscribe(z<ScheduleViewModel.FlightsAndAirports> emitter) {
        Map<String, Airport> airports = AirportRepository.INSTANCE.loadAirports().a();
        List<JsonScheduledFlight> flights = g.a(
                response.getScheduleItems(),
                FlightDateComparator.INSTANCE
        );
        emitter.a(new ScheduleViewModel.FlightsAndAirports(flights, airports));
    }

    ScheduleSource(JsonGetScheduleResponse response) {
        this.response = response;
    }
}
