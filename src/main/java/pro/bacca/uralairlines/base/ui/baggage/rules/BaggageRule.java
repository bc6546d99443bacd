/*
 * Base for rules that keep the flight they were built for in a protected field, for subclasses to
 * read.
 */
package pro.bacca.uralairlines.base.ui.baggage.rules;

import pro.bacca.nextVersion.core.network.requestObjects.main.bookings.JsonBookingTicketFlight;

public abstract class BaggageRule implements Rule {

    protected JsonBookingTicketFlight flight;

    public BaggageRule(JsonBookingTicketFlight flight){
        this.flight = flight;
    }
}
