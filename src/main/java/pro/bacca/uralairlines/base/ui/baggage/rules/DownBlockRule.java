package pro.bacca.uralairlines.base.ui.baggage.rules;

import pro.bacca.nextVersion.core.network.requestObjects.main.bookings.JsonBookingTicketFlight;
import pro.bacca.uralairlines.base.ui.baggage.BagChooserView;

public class DownBlockRule extends BaggageRule {

    public DownBlockRule(JsonBookingTicketFlight flight) {
        super(flight);
    }

    /*
        Блокируем уменьшение второго багажа, если в нём выбрано 23 кг, а в третьем не меньше 23 кг
     */
    @Override
    public boolean check(BagChooserView[] views) {
        try {

            // Locks downward moves of views[1] only when it shows exactly 23 and views[2] shows at
            // least 23. Example: 23 and 32 lock it, 32 and 23 don't. Every other case clears the
            // lock, including one set by FirstStepBlockRule if this rule runs after it.
            if (views[1].getCurrentStep().getPosition() >= 23 && views[2].getCurrentStep().getPosition() >= 23) {

                if (views[1].getCurrentStep().getPosition() <= 23) {
                    views[1].setDownBlock(true);
                } else {
                    views[1].setDownBlock(false);
                }

            } else {
                views[1].setDownBlock(false);
            }

            views[1].refresh();
            views[2].refresh();
        } catch (Exception e) {
            // ignored: a view or its current step may be missing
        }
        return false;
    }
}
