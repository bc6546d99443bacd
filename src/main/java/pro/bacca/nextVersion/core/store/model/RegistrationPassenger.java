/*
 * Holds one checked-in passenger as a flat, serializable row of string fields, built from network
 * registration objects and turned back into a seat-accept request. Gender and passenger type are
 * kept as one-letter codes, and the static helpers convert them in both directions.
 * fromBoardingData and fromFlightInfo assign all fifteen fields, and both store the seat "INF" for
 * infants. toSeatPassenger decodes the codes again, so gender and passengerType must hold valid
 * codes before it is called.
 */
package pro.bacca.nextVersion.core.store.model;

import java.io.Serializable;

import pro.bacca.nextVersion.core.network.requestObjects.common.JsonGender;
import pro.bacca.nextVersion.core.network.requestObjects.common.JsonPassengerType;
import pro.bacca.nextVersion.core.network.requestObjects.registration.accept.JsonRegistrationAcceptSeatPassenger;
import pro.bacca.nextVersion.core.network.requestObjects.registration.accept.JsonRegistrationBoardingData;
import pro.bacca.nextVersion.core.network.requestObjects.registration.accept.JsonRegistrationPassengerHeader;
import pro.bacca.nextVersion.core.network.requestObjects.registration.getBoardingData.JsonRegistrationData;
import pro.bacca.nextVersion.core.network.requestObjects.registration.status.JsonRegistrationFlight;
import pro.bacca.nextVersion.core.network.requestObjects.registration.status.JsonRegistrationPassengerFlightInfo;

public class RegistrationPassenger implements Serializable {

    public String passbookId;
    public String passengerId;
    public String flightUid;
    public String productId;
    public String givenName;
    public String familyName;
    public String gender;
    public String passengerType;
    public String seat;
    public String pnr;
    public String cabin;
    public String serviceClass;
    public String loyaltyCardNumber;
    public String notes;
    public String qrParameters;

    /**
     * A null gender maps to null, MALE to "M" and FEMALE to "F"; any other constant throws
     * IllegalArgumentException.
     */
    public static String toGenderCode(JsonGender sex) {
        if (sex == null) return null;

        switch (sex) {
            case MALE:
                return "M";
            case FEMALE:
                return "F";
            default:
                throw new IllegalArgumentException("unknown sex " + sex);
        }
    }

    /**
     * Unlike toGenderCode, null is not accepted here: null, or any string other than exactly "M"
     * or "F", throws IllegalArgumentException.
     */
    public static JsonGender fromGenderCode(String sex) {
        if ("M".equals(sex))
            return JsonGender.MALE;
        else if ("F".equals(sex))
            return JsonGender.FEMALE;
        else
            throw new IllegalArgumentException("unknown sex " + sex);
    }

    /**
     * A null type maps to null, and ADULT, CHILD and INFANT map to "A", "C" and "I"; any other
     * constant throws.
     */
    public static String toPassengerTypeCode(JsonPassengerType type) {
        if (type == null) return null;

        switch (type) {
            case ADULT:
                return "A";
            case CHILD:
                return "C";
            case INFANT:
                return "I";
            default:
                throw new IllegalArgumentException("unknown type " + type);
        }
    }

    /**
     * Only the exact codes "A", "C" and "I" decode; null or any other string throws
     * IllegalArgumentException.
     */
    public static JsonPassengerType fromPassengerTypeCode(String type) {
        if ("A".equals(type))
            return JsonPassengerType.ADULT;
        else if ("C".equals(type))
            return JsonPassengerType.CHILD;
        else if ("I".equals(type))
            return JsonPassengerType.INFANT;
        else
            throw new IllegalArgumentException("unknown type " + type);
    }

    /**
     * Throws IllegalArgumentException when gender or passengerType is null or not a known code,
     * for example a row built from a passenger whose gender was null.
     */
    public JsonRegistrationAcceptSeatPassenger toSeatPassenger() {
        return new JsonRegistrationAcceptSeatPassenger(
                new JsonRegistrationPassengerHeader(passengerId, productId, givenName, familyName, fromGenderCode(gender), fromPassengerTypeCode(passengerType)),
                seat, pnr, cabin, serviceClass, loyaltyCardNumber
        );
    }

    /**
     * flightUid comes from the registration and everything else from the boarding data. pnr,
     * cabin, loyaltyCardNumber and notes are set to empty strings, not null.
     */
    public static RegistrationPassenger fromBoardingData(JsonRegistrationBoardingData data, JsonRegistrationData registration) {
        RegistrationPassenger row = new RegistrationPassenger();

        row.flightUid = registration.getFlightUid();
        row.passengerId = data.getPassenger().getPassengerId();
        row.productId = data.getPassenger().getProductId();
        row.givenName = data.getPassenger().getGivenName();
        row.familyName = data.getPassenger().getFamilyName();
        row.gender = toGenderCode(data.getPassenger().getGender());
        row.passengerType = toPassengerTypeCode(data.getPassenger().getType());
        // For an infant the seat from the boarding data is ignored and the marker "INF" is stored
        // instead.
        row.seat = data.getPassenger().getType() == JsonPassengerType.INFANT ? "INF" : data.getSeat();
        row.pnr = "";
        row.cabin = "";
        row.serviceClass = data.getServiceClass();
        row.loyaltyCardNumber = "";
        row.notes = "";
        row.qrParameters = data.getQrParameters();
        row.passbookId = data.getPassbookId();

        return row;
    }

    /**
     * Name, gender, type, pnr, cabin and loyalty number come from the flight-info passenger. Seat,
     * service class, QR parameters and passbook id come from the boarding data. passengerId is
     * filled from the passenger's getAmadeusKey value.
     */
    public static RegistrationPassenger fromFlightInfo(JsonRegistrationFlight flight, JsonRegistrationPassengerFlightInfo passenger, JsonRegistrationBoardingData data) {
        RegistrationPassenger row = new RegistrationPassenger();

        row.flightUid = flight.getFlightUniqueId();
        row.passengerId = passenger.getAmadeusKey();
        row.productId = passenger.getProductId();
        row.givenName = passenger.getName();
        row.familyName = passenger.getSurname();
        row.gender = toGenderCode(passenger.getGender());
        row.passengerType = toPassengerTypeCode(passenger.getType());
        row.seat = passenger.getType() == JsonPassengerType.INFANT ? "INF" : data.getSeat();
        row.pnr = passenger.getPnr();
        row.cabin = passenger.getCabin();
        row.serviceClass = data.getServiceClass();
        row.loyaltyCardNumber = passenger.getLoyaltyCardNumber();
        // A missing loyalty number becomes "", matching the empty default that fromBoardingData
        // uses.
        if (row.loyaltyCardNumber == null) row.loyaltyCardNumber = "";
        row.notes = "";
        row.qrParameters = data.getQrParameters();
        row.passbookId = data.getPassbookId();

        return row;
    }
}
