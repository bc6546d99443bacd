/*
 * Freezes the third bag chooser, hiding both of its buttons, while the second chooser is at a step
 * whose position is 0, and releases it otherwise.
 */
package pro.bacca.uralairlines.base.ui.baggage.rules;

import pro.bacca.nextVersion.core.network.requestObjects.main.bookings.JsonBookingTicketFlight;
import pro.bacca.uralairlines.base.ui.baggage.BagChooserView;

public class SecondStepBlockRule extends BaggageRule {

    public SecondStepBlockRule(JsonBookingTicketFlight flight) {
        super(flight);
    }

    /*
        Блокируем третий багаж, если во втором выбрано 0
     */
    @Override
    public boolean check(BagChooserView[] views) {
        try {

            // An exception, such as fewer than three views or a second view with no steps, is
            // swallowed and leaves the third view's flags unchanged. This rule writes only the
            // third view's flags, so it never overrides FirstStepBlockRule, which writes only the
            // second view's.
            if (views[1].getCurrentStep().getPosition() == 0) {
                views[2].setUpBlock(true);
                views[2].setDownBlock(true);
            } else {
                views[2].setUpBlock(false);
                views[2].setDownBlock(false);
            }

            views[1].refresh();
            views[2].refresh();

        } catch (Exception e) {
            // ignored: a view or its current step may be missing
        }
        return false;
    }
}
