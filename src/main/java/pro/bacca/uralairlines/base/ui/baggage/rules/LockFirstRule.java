/*
 * Hides both move buttons of the first bag chooser on every pass and never clears them; it catches
 * nothing, so an empty view array throws out of check.
 */
package pro.bacca.uralairlines.base.ui.baggage.rules;

import pro.bacca.nextVersion.core.network.requestObjects.main.bookings.JsonBookingTicketFlight;
import pro.bacca.uralairlines.base.ui.baggage.BagChooserView;

public class LockFirstRule extends BaggageRule {

    public LockFirstRule(JsonBookingTicketFlight flight) {
        super(flight);
    }

    @Override
    public boolean check(BagChooserView[] views) {
        views[0].setDownBlock(true);
        views[0].setUpBlock(true);
        views[0].refresh();
        return false;
    }
}
