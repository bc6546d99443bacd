/*
 * Mutable, serializable record of one flight in the check-in flow, with every value kept as a
 * string. It can be filled from a registration status flight or from boarding data. It can also be
 * turned back into a JsonRegistrationFlight, so it carries data between two network shapes and the
 * local store.
 */
package pro.bacca.nextVersion.core.store.model;

import java.io.Serializable;

import pro.bacca.nextVersion.core.network.requestObjects.registration.getBoardingData.JsonRegistrationData;
import pro.bacca.nextVersion.core.network.requestObjects.registration.status.JsonRegistrationFlight;

/**
 * Fields are public and unvalidated. Any of them may be null after either factory whenever the
 * source getter returns null.
 */
public class RegistrationFlight implements Serializable {
    public String flightUniqueId;
    public String flightNum;
    public String flightDate;
    public String departureAirportIata;
    public String departureTime;
    public String arrivalAirportIata;
    public String arrivalTime;
    public String arrivalDate;
    public String gate;
    public String boardingStartTime;
    public String boardingEndTime;
    public String registrationStartTime;
    public String registrationEndTime;

    /**
     * One-to-one copy of the thirteen values from the status response object into a new instance.
     */
    public static RegistrationFlight fromFlight(JsonRegistrationFlight f) {
        RegistrationFlight ticket = new RegistrationFlight();
        ticket.flightUniqueId = f.getFlightUniqueId();
        ticket.flightNum = f.getFlightNum();
        ticket.flightDate = f.getFlightDate();
        ticket.departureAirportIata = f.getDepartureAirportIata();
        ticket.departureTime = f.getDepartureTime();
        ticket.arrivalAirportIata = f.getArrivalAirportIata();
        ticket.arrivalTime = f.getArrivalTime();
        ticket.arrivalDate = f.getArrivalDate();
        ticket.gate = f.getGate();
        ticket.boardingStartTime = f.getBoardingStartTime();
        ticket.boardingEndTime = f.getBoardingEndTime();
        ticket.registrationStartTime = f.getRegistartionStartTime();
        ticket.registrationEndTime = f.getRegistrationEndTime();

        return ticket;
    }

    /**
     * Boarding data has no check-in window, so both registration times are set to the text "--:--"
     * rather than left null. flightDate is taken from the departure date, and flightUniqueId from
     * getFlightUid.
     */
    public static RegistrationFlight fromBoardingData(JsonRegistrationData bf)
    {
        RegistrationFlight ticket = new RegistrationFlight();
        ticket.flightUniqueId = bf.getFlightUid();
        ticket.flightNum = bf.getFlightNum();
        ticket.flightDate = bf.getDepartureDate();
        ticket.departureAirportIata = bf.getDepartureAirportIata();
        ticket.departureTime = bf.getDepartureTime();
        ticket.arrivalAirportIata = bf.getArrivalAirportIata();
        ticket.arrivalTime = bf.getArrivalTime();
        ticket.arrivalDate = bf.getArrivalDate();
        ticket.gate = bf.getGate();
        ticket.boardingStartTime = bf.getBoardingStartTime();
        ticket.boardingEndTime = bf.getBoardingEndTime();
        ticket.registrationStartTime = "--:--";
        ticket.registrationEndTime = "--:--";

        return ticket;
    }

    /**
     * Fills the constructor by position. The two slots between arrivalDate and gate get null
     * because this class holds no values for them. A flight read with fromFlight and turned back
     * with toFlight therefore comes back with null in those slots.
     */
    public JsonRegistrationFlight toFlight() {
        return new JsonRegistrationFlight(flightUniqueId, flightNum, flightDate, departureAirportIata, departureTime,
                arrivalAirportIata, arrivalTime, arrivalDate, null, null, gate,
                boardingStartTime, boardingEndTime, registrationStartTime, registrationEndTime);
    }
}
