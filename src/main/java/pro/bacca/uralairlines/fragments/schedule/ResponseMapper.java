/*
 * Turns a schedule response into a Single, used as a flatMap step, that emits the flights sorted
 * by date and departure time together with the airport map.
 */
package pro.bacca.uralairlines.fragments.schedule;

import io.reactivex.functions.Function;
import io.reactivex.Single;

import pro.bacca.nextVersion.core.network.requestObjects.main.schedule.JsonGetScheduleResponse;

final class ResponseMapper
implements Function<JsonGetScheduleResponse, Single<ScheduleViewModel.FlightsAndAirports>> {
    public static final ResponseMapper INSTANCE = new ResponseMapper();

    @Override
    public final Single<ScheduleViewModel.FlightsAndAirports> apply(JsonGetScheduleResponse response) {
        return Single.create(new ScheduleSource(response));
    }
}
