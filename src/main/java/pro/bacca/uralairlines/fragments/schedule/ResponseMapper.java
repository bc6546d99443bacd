package pro.bacca.uralairlines.fragments.schedule;

import b.b.d.g;
import b.b.y;

import pro.bacca.nextVersion.core.network.requestObjects.main.schedule.JsonGetScheduleResponse;

final class ResponseMapper
implements g<JsonGetScheduleResponse, y<ScheduleViewModel.FlightsAndAirports>> {
    public static final ResponseMapper INSTANCE = new ResponseMapper();

    @Override
    public final y<ScheduleViewModel.FlightsAndAirports> apply(JsonGetScheduleResponse response) {
        return y.a(new ScheduleSource(response));
    }
}
