/*
 * Loads the flight schedule for a route and date range and publishes the outcome as LiveData for
 * the UI. loadSchedule builds the request and calls the schedule API. The response is flatMapped
 * through ResponseMapper to get sorted flights plus airports, lifted through
 * ErrorMappingSingleTransformer and composed with the base class's schedulers. The outcome is
 * handed to a CorrespondenceSingleObserver built around the result LiveData.
 */
package pro.bacca.uralairlines.fragments.schedule;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;

import java.util.List;
import java.util.Map;

import pro.bacca.nextVersion.core.common.BaseViewModel;
import pro.bacca.nextVersion.core.common.Result;
import pro.bacca.nextVersion.core.network.ApiProvider;
import pro.bacca.nextVersion.core.network.requestObjects.main.schedule.JsonGetScheduleRequest;
import pro.bacca.nextVersion.core.network.requestObjects.main.schedule.JsonScheduledFlight;
import pro.bacca.nextVersion.core.store.model.Airport;
import pro.bacca.uralairlines.utils.date.LocalDate;

public final class ScheduleViewModel extends BaseViewModel {

    /**
     * Pairs the sorted flights with the airport map used to label them. Equality and hash cover
     * both fields, and a null field equals only null.
     */
    public static final class FlightsAndAirports {
        private final List<JsonScheduledFlight> flights;
        private final Map<String, Airport> airports;

        public FlightsAndAirports(List<JsonScheduledFlight> flights, Map<String, Airport> airports) {
            this.flights = flights;
            this.airports = airports;
        }

        public List<JsonScheduledFlight> getFlights() {
            return flights;
        }

        public Map<String, Airport> getAirports() {
            return airports;
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) return true;
            if (!(obj instanceof FlightsAndAirports)) return false;

            FlightsAndAirports that = (FlightsAndAirports) obj;

            return (flights == null ? that.flights == null : flights.equals(that.flights))
                    && (airports == null ? that.airports == null : airports.equals(that.airports));
        }

        @Override
        public int hashCode() {
            int result = flights != null ? flights.hashCode() : 0;
            result = 31 * result + (airports != null ? airports.hashCode() : 0);
            return result;
        }

        @Override
        public String toString() {
            return "FlightsAndAirports(flights=" + flights + ", airports=" + airports + ")";
        }
    }

    /**
     * Observers get this only as LiveData through getResult, so they cannot post to it.
     */
    private final MutableLiveData<Result<FlightsAndAirports>> result = new MutableLiveData();

    public LiveData<Result<FlightsAndAirports>> getResult() {
        return result;
    }

    /**
     * Each call starts a new request; both dates are converted to their JSON form before sending.
     */
    public void loadSchedule(
            String from,
            String to,
            LocalDate dateFrom,
            LocalDate dateTo
    ) {
        JsonGetScheduleRequest request = new JsonGetScheduleRequest(
                from,
                to,
                LocalDate.toJson(dateFrom),
                LocalDate.toJson(dateTo)
        );

        // Nothing runs until the final subscribe, and the outcome reaches observers through
        // result.
        ApiProvider.INSTANCE
                .getMainApi()
                .getSchedule(request)
                .flatMap(ResponseMapper.INSTANCE)
                .lift(new ErrorMappingSingleTransformer())
                .compose(singleSchedulers())
                .subscribe(new CorrespondenceSingleObserver(result));
    }
}
