/*
 * Flight-status record built from an online table entry. The constructor resolves origin and
 * destination airports through a blocking fetch of all airports, converts every JSON date-time to
 * epoch milliseconds and stores the other values as they are. Times are kept as longs, and the
 * *DateTime getters turn scheduled departure and the scheduled, expected and actual arrival back
 * into UtcDateTime through toDateTime. The two static helpers form a pair: toMillis reads a
 * UtcDateTime's fields into a calendar with a zero-offset zone, and toDateTime reads them back
 * out.
 */
package pro.bacca.uralairlines.search;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Map;
import java.util.TimeZone;

import pro.bacca.nextVersion.core.commonViewModels.AirportsViewModel;
import pro.bacca.nextVersion.core.network.requestObjects.main.onlinetable.JsonDatetime;
import pro.bacca.nextVersion.core.network.requestObjects.main.onlinetable.JsonOnlineFlightStatus;
import pro.bacca.nextVersion.core.network.requestObjects.main.onlinetable.JsonOnlineTableRecord;
import pro.bacca.nextVersion.core.network.requestObjects.main.onlinetable.JsonWeatherInfo;
import pro.bacca.nextVersion.core.store.model.Airport;
import pro.bacca.uralairlines.utils.date.UtcDateTime;

public class OnlineFlight {
    /**
     * Leaves every long at 0 and every reference at null until the setters are called.
     */
    public OnlineFlight() {
    }

    /**
     * Calendar months start at 0, while the UtcDateTime months used here start at 1, hence the
     * minus one: month 1 becomes Calendar month 0.
     */
    static long toMillis(UtcDateTime dateTime) {
        GregorianCalendar calendar = new GregorianCalendar(dateTime.getYear(), dateTime.getMonth()-1, dateTime.getDay(),
                                                           dateTime.getHour(), dateTime.getMinute(), dateTime.getSecond());
        // The zone has a zero offset, so the fields are read as UTC rather than in the device's
        // default zone.
        calendar.setTimeZone(TimeZone.getTimeZone("UTC+0"));
        return calendar.getTimeInMillis();
    }

    /**
     * Inverse of toMillis: reads the instant in a zero-offset zone and adds one to Calendar.MONTH,
     * so Calendar month 0 maps back to month 1. Seconds are kept, and the milliseconds below a
     * second are dropped.
     */
    static UtcDateTime toDateTime(long millis)
    {
        GregorianCalendar cal = new GregorianCalendar(TimeZone.getTimeZone("UTC+0"));
        cal.setTimeInMillis(millis);
        return new UtcDateTime(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH)+1, cal.get(Calendar.DAY_OF_MONTH),
                               cal.get(Calendar.HOUR_OF_DAY), cal.get(Calendar.MINUTE), cal.get(Calendar.SECOND));
    }

    /**
     * Goes through UtcDateTime so that JSON date-times and UtcDateTime values share one
     * conversion.
     */
    private static long toMillis(JsonDatetime datetime)
    {
        return toMillis(new UtcDateTime(datetime));
    }

    /**
     * Fills fields only through the setters; one airport lookup serves both ends. A code absent
     * from the map leaves that airport null, because Map.get returns null.
     */
    public OnlineFlight(JsonOnlineTableRecord jonM)
    {
        setId(jonM.getId());
        setFlightNumber(jonM.getFlightNumber());
        // Blocks the calling thread until the airport store yields its map, which is looked up by
        // the IATA codes below.
        Map<String, Airport> airports = (Map) AirportsViewModel.store.fetchAllAirports().blockingGet();
        setFromAirport(airports.get(jonM.getFromIataId()));
        setToAirport(airports.get(jonM.getToIataId()));
        setArrivalScheduled(toMillis(jonM.getArrivalTimeScheduled()));
        setArrivalExpected(toMillis(jonM.getArrivalTimeExpected()));
        setArrivalActual(toMillis(jonM.getArrivalTimeActual()));
        setDepartureScheduled(toMillis(jonM.getDepartureTimeScheduled()));
        setDepartureExpected(toMillis(jonM.getDepartureTimeExpected()));
        setDepartureActual(toMillis(jonM.getDepartureTimeActual()));
        setFlightStatus(jonM.getFlightStatus());
        setWeatherInfo(jonM.getWeatherInfo());
        setPlaneType(jonM.getPlaneType());
        setRegistrationStart(toMillis(jonM.getRegistrationStart()));
        setRegistrationEnd(toMillis(jonM.getRegistrationEnd()));
        // The *Utc fields go through the same toMillis conversion as the fields without that
        // suffix; they differ only in which JSON getter supplies the value.
        setDepartureScheduledUtc(toMillis(jonM.getDepartureTimeScheduledUtc()));
        setDepartureExpectedUtc(toMillis(jonM.getDepartureTimeExpectedUtc()));
        setDepartureActualUtc(toMillis(jonM.getDepartureTimeActualUtc()));
        setArrivalScheduledUtc(toMillis(jonM.getArrivalTimeScheduledUtc()));
        setArrivalExpectedUtc(toMillis(jonM.getArrivalTimeExpectedUtc()));
        setArrivalActualUtc(toMillis(jonM.getArrivalTimeActualUtc()));
        setRegistrationStartUtc(toMillis(jonM.getRegistrationStartUtc()));
        setRegistrationEndUtc(toMillis(jonM.getRegistrationEndUtc()));
        // Filled from the same getWeatherInfo value as weatherInfo, so the two fields start out
        // identical.
        setWeatherInfoAlt(jonM.getWeatherInfo());
    }

    private Long id;

    private String flightNumber;
    private Airport fromAirport;
    private Airport toAirport;
    /**
     * The time fields hold epoch milliseconds as produced by toMillis; a field that was never set
     * stays 0.
     */
    private long departureScheduled;
    private long departureExpected;
    private long departureActual;
    private long arrivalScheduled;
    private long arrivalExpected;
    private long arrivalActual;
    private JsonOnlineFlightStatus flightStatus;
    private JsonWeatherInfo weatherInfo;
    private String planeType;
    private long registrationStart;
    private long registrationEnd;
    private long departureScheduledUtc;
    private long departureExpectedUtc;
    private long departureActualUtc;
    private long arrivalScheduledUtc;
    private long arrivalExpectedUtc;
    private long arrivalActualUtc;
    private long registrationStartUtc;
    private long registrationEndUtc;
    private JsonWeatherInfo weatherInfoAlt;

    public Airport getFromAirport() {
        return fromAirport;
    }

    public void setFromAirport(Airport fromAirport) {
        this.fromAirport = fromAirport;
    }

    public Airport getToAirport() {
        return toAirport;
    }

    public void setToAirport(Airport toAirport) {
        this.toAirport = toAirport;
    }

    public void setId(Long id) {this.id = id;}

    public String getFlightNumber() {
        return flightNumber;
    }

    public void setFlightNumber(String flightNumber) {this.flightNumber = flightNumber;}

    public long getDepartureScheduled() {
        return departureScheduled;
    }

    /**
     * Converts the stored milliseconds back with toDateTime on each call; an unset field yields
     * the UtcDateTime for millisecond 0.
     */
    public UtcDateTime getDepartureScheduledDateTime() {
        return  toDateTime(departureScheduled);
        }

    public void setDepartureScheduled(long departureScheduled) {
        this.departureScheduled = departureScheduled;
    }

    public long getDepartureExpected() {
        return departureExpected;
    }

    public void setDepartureExpected(long departureExpected) {this.departureExpected = departureExpected;}

    public long getDepartureActual() {
        return departureActual;
    }

    public void setDepartureActual(long departureActual) {this.departureActual = departureActual;}

    public void setArrivalScheduled(long arrivalScheduled) {this.arrivalScheduled = arrivalScheduled;}

    public long getArrivalExpected() {
        return arrivalExpected;
    }

    public UtcDateTime getArrivalExpectedDateTime() {
        return  toDateTime(arrivalExpected);
        }

    public void setArrivalExpected(long arrivalExpected) {this.arrivalExpected = arrivalExpected;}

    public long getArrivalActual() {
        return arrivalActual;
    }

    public UtcDateTime getArrivalActualDateTime() {
        return  toDateTime(arrivalActual);
        }

    public void setArrivalActual(long arrivalActual) {
        this.arrivalActual = arrivalActual;
    }

    public long getRegistrationStart() {
        return registrationStart;
    }

    public void setRegistrationStart(long registrationStart) {
        this.registrationStart = registrationStart;
    }

    public long getRegistrationEnd() {
        return registrationEnd;
    }

    public void setRegistrationEnd(long registrationEnd) {
        this.registrationEnd = registrationEnd;
    }

    public void setWeatherInfo(JsonWeatherInfo weatherInfo) {this.weatherInfo = weatherInfo;}

    public void setPlaneType(String planeType) {
        this.planeType = planeType;
    }

    public JsonOnlineFlightStatus getFlightStatus() { return flightStatus; }

    public void setFlightStatus(JsonOnlineFlightStatus flightStatus) { this.flightStatus = flightStatus; }

    public void setArrivalScheduledUtc(long arrivalScheduledUtc) {
        this.arrivalScheduledUtc = arrivalScheduledUtc;
    }

    public void setRegistrationEndUtc(long registrationEndUtc) {
        this.registrationEndUtc = registrationEndUtc;
    }

    public void setDepartureScheduledUtc(long departureScheduledUtc) {
        this.departureScheduledUtc = departureScheduledUtc;
    }

    public void setDepartureExpectedUtc(long departureExpectedUtc) {
        this.departureExpectedUtc = departureExpectedUtc;
    }

    public void setDepartureActualUtc(long departureActualUtc) {
        this.departureActualUtc = departureActualUtc;
    }

    public void setArrivalExpectedUtc(long arrivalExpectedUtc) {
        this.arrivalExpectedUtc = arrivalExpectedUtc;
    }

    public void setArrivalActualUtc(long arrivalActualUtc) {
        this.arrivalActualUtc = arrivalActualUtc;
    }

    public void setRegistrationStartUtc(long registrationStartUtc) {
        this.registrationStartUtc = registrationStartUtc;
    }

    public long getRegistrationEndUtc() {
        return registrationEndUtc;
    }

    public long getDepartureScheduledUtc() {
        return departureScheduledUtc;
    }

    public long getDepartureExpectedUtc() {
        return departureExpectedUtc;
    }

    public long getDepartureActualUtc() {
        return departureActualUtc;
    }

    public long getArrivalExpectedUtc() {
        return arrivalExpectedUtc;
    }

    public long getArrivalScheduledUtc() {
        return arrivalScheduledUtc;
    }

    public long getArrivalActualUtc() {
        return arrivalActualUtc;
    }

    /**
     * Reads arrivalScheduled, which has no long getter of its own, so this is the only way to read
     * that field.
     */
    public UtcDateTime getArrivalScheduledDateTime() {
        return toDateTime(arrivalScheduled);
    }

    public long getRegistrationStartUtc() {
        return registrationStartUtc;
    }

    public JsonWeatherInfo getWeatherInfoAlt() {
        return weatherInfoAlt;
    }

    public void setWeatherInfoAlt(JsonWeatherInfo weatherInfoAlt) {
        this.weatherInfoAlt = weatherInfoAlt;
    }

    @Override
    public String toString() {
        // Returns an empty string rather than "null" when no flight number was set.
        return flightNumber != null ? flightNumber : "";
    }
}
