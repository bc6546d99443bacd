/*
 * Reopens payment from a push. handle deserializes the fare choice, passengers, booking result and
 * payment result from the bundle into fields. createScreen, which the parent's handle calls
 * afterwards, repacks them under new keys for the payment fragment.
 */
package pro.bacca.uralairlines.notification.handlers;

import android.content.Context;
import android.os.Bundle;

import pro.bacca.uralairlines.MainActivity;
import pro.bacca.uralairlines.notification.reminder.ReminderScheduler;
import pro.bacca.uralairlines.search.FareSelection;
import pro.bacca.uralairlines.model.CreatePaymentResult;
import pro.bacca.uralairlines.model.MakeBookingResult;
import pro.bacca.uralairlines.model.PassengerGroups;

public class PaymentPushHandler extends ActivityPushHandler {
    /**
     * These fields carry per-push state from handle to createScreen, so two pushes handled at once
     * on one instance would mix their data.
     */
    private FareSelection intention;
    private PassengerGroups passengerData;
    private MakeBookingResult bookingResult;
    private CreatePaymentResult paymentResult;

    @Override
    public int handle(Context context, Bundle bundle) {
        // Each cast throws ClassCastException if the stored object has a different type.
        intention = (FareSelection) ReminderScheduler.getSerialized(bundle, "PUSH_KEY_INTENTION");
        passengerData = (PassengerGroups) ReminderScheduler.getSerialized(bundle, "PUSH_KEY_PASSENGER_DATA");
        bookingResult = (MakeBookingResult) ReminderScheduler.getSerialized(bundle, "PUSH_KEY_BOOKING_RESULT");
        paymentResult = (CreatePaymentResult) ReminderScheduler.getSerialized(bundle, "PUSH_KEY_PAYMENT_RESULT");

        return super.handle(context, bundle);
    }

    @Override
    protected MainActivity.Builder createScreen() {
        Bundle bundle = new Bundle();
        bundle.putSerializable("INTENTION", intention);
        bundle.putSerializable("PASSENGER_DATA", passengerData);
        bundle.putSerializable("BOOKING_RESULT", bookingResult);
        bundle.putSerializable("PAYMENT_RESULT", paymentResult);
        // Needs intention to be present. For example, origin SVX and destination DME give
        // "PAYMENT_TRIGGER_SVX_DME".
        bundle.putSerializable("ADV_COMPANY", "PAYMENT_TRIGGER_" + intention.getOrigin() + "_" + intention.getDestination());

        return new MainActivity.Builder().showPaymentFragment(bundle);
    }
}
