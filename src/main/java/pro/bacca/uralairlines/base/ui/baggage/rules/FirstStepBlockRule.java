/*
 * Freezes the second bag chooser, hiding both of its buttons, while the first chooser is at a step
 * whose position is 0, and releases it otherwise.
 */
package pro.bacca.uralairlines.base.ui.baggage.rules;

import pro.bacca.nextVersion.core.network.requestObjects.main.bookings.JsonBookingTicketFlight;
import pro.bacca.uralairlines.base.ui.baggage.BagChooserView;

public class FirstStepBlockRule extends BaggageRule {

    public FirstStepBlockRule(JsonBookingTicketFlight flight) {
        super(flight);
    }

    /*
        Блокируем второй багаж, если в первом выбрано 0
     */
    @Override
    public boolean check(BagChooserView[] views) {
        try {
            // An exception, such as fewer than two views or a first view with no steps, is
            // swallowed and leaves the flags unchanged; both views are refreshed so the new flags
            // show.
            if (views[0].getCurrentStep().getPosition() == 0) {
                views[1].setUpBlock(true);
                views[1].setDownBlock(true);
            } else {
                views[1].setUpBlock(false);
                views[1].setDownBlock(false);
            }
            views[0].refresh();
            views[1].refresh();
        } catch (Exception e){
            // ignored: a view or its current step may be missing
        }
        return false;
    }
}
