/*
 * Packs either kind of reminder into a Bundle and sets one RTC_WAKEUP alarm, delayMillis ahead,
 * that broadcasts the bundle to ReminderReceiver. Search reminders store plain strings and ints.
 * Payment reminders store their four objects as byte arrays written by putSerialized and read back
 * by getSerialized. Every alarm goes through pendingIntent, which is how a newer reminder replaces
 * a pending one.
 */
package pro.bacca.uralairlines.notification.reminder;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

import pro.bacca.uralairlines.App;
import pro.bacca.uralairlines.R;
import pro.bacca.uralairlines.model.CreatePaymentResult;
import pro.bacca.uralairlines.model.MakeBookingResult;
import pro.bacca.uralairlines.model.PassengerGroups;
import pro.bacca.uralairlines.search.FareSelection;

/**
 * Local reminders of an unfinished search or an unpaid booking. One reminder is pending at a
 * time: a newer one replaces it, and returning to the app cancels it. When it fires,
 * ReminderReceiver shows it with the push handler of its kind, which reads the keys set here.
 */
public final class ReminderScheduler {

    /**
     * ReminderReceiver sends only TYPE_PAYMENT to the payment handler. Any other value, or none,
     * goes to the search handler.
     */
    static final String KEY_TYPE = "REMINDER_TYPE";
    static final String TYPE_SEARCH = "search";
    static final String TYPE_PAYMENT = "payment";
    /**
     * Indexed by the stage argument, so the order must match stages 0, 1 and 2. Any other stage
     * throws ArrayIndexOutOfBoundsException.
     */
    private static final int[] SEARCH_TEXTS = {R.string.reminder_search_results_text,
            R.string.reminder_search_trip_text, R.string.reminder_search_passengers_text};

    /** Time from scheduling to the reminder. */
    public static long delayMillis = 30 * 60 * 1000;

    private ReminderScheduler() {
    }

    /** stage: 0 results seen, 1 trip details seen, 2 passenger data entered. */
    public static void scheduleSearchReminder(Context context, ReminderPayload payload, int stage) {
        Bundle extras = new Bundle();
        extras.putString(KEY_TYPE, TYPE_SEARCH);
        // The chosen text is formatted with the from-city and to-city as its two arguments.
        extras.putString("alert", context.getString(SEARCH_TEXTS[stage], payload.fromCity, payload.toCity));
        extras.putString("initFromIata", payload.fromIata);
        extras.putString("initToIata", payload.toIata);
        // A null date leaves its key out of the bundle rather than storing null.
        if (payload.dateStart != null) extras.putString("initDateStart", payload.dateStart.toIsoString());
        if (payload.dateEnd != null) extras.putString("initDateEnd", payload.dateEnd.toIsoString());
        // The passenger JSON is read from app preferences when the reminder is scheduled, not when
        // it fires.
        extras.putString("PUSH_KEY_SAVED_PERSONAL_DATA", App.getAppComponents().getPassengersJson());
        extras.putInt("PUSH_KEY_ADULTS_COUNT", payload.adultsCount);
        extras.putInt("PUSH_KEY_CHILDREN_COUNT", payload.childrenCount);
        extras.putInt("PUSH_KEY_INFANTS_COUNT", payload.infantsCount);
        schedule(context, extras);
    }

    public static void schedulePaymentReminder(Context context, FareSelection intention, PassengerGroups passengers,
                                               MakeBookingResult booking, CreatePaymentResult payment) {
        Bundle extras = new Bundle();
        extras.putString(KEY_TYPE, TYPE_PAYMENT);
        extras.putString("alert", context.getString(R.string.reminder_payment_text, booking.getBookingNumber()));
        // If serialization fails, putSerialized throws IllegalStateException here, and no alarm is
        // set.
        putSerialized(extras, "PUSH_KEY_INTENTION", intention);
        putSerialized(extras, "PUSH_KEY_PASSENGER_DATA", passengers);
        putSerialized(extras, "PUSH_KEY_BOOKING_RESULT", booking);
        putSerialized(extras, "PUSH_KEY_PAYMENT_RESULT", payment);
        schedule(context, extras);
    }

    public static void cancelReminder(Context context) {
        // The intent carries no extras but still matches the scheduled one, because extras play no
        // part in PendingIntent matching. If nothing is pending, the cancel has no effect.
        alarmManager(context).cancel(pendingIntent(context, new Intent(context, ReminderReceiver.class)));
    }

    /** Reads a value that putSerialized wrote; null when it is absent or unreadable. */
    public static Serializable getSerialized(Bundle bundle, String key) {
        byte[] bytes = bundle.getByteArray(key);
        if (bytes == null) return null;
        // Try-with-resources closes the stream. Corrupt bytes (IOException) or an unknown class
        // give null, the same as a missing key.
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes))) {
            return (Serializable) in.readObject();
        } catch (IOException | ClassNotFoundException e) {
            return null;
        }
    }

    // Objects travel as bytes: the alarm service cannot read the app's own classes.
    private static void putSerialized(Bundle bundle, String key, Serializable value) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(value);
        } catch (IOException e) {
            // The checked IOException is rethrown unchecked so callers need no try block.
            throw new IllegalStateException(e);
        }
        bundle.putByteArray(key, bytes.toByteArray());
    }

    private static void schedule(Context context, Bundle extras) {
        Intent intent = new Intent(context, ReminderReceiver.class).putExtras(extras);
        // The time is wall-clock and the alarm wakes the device. From API 19, set is inexact, so
        // the alarm may fire somewhat later than delayMillis.
        alarmManager(context).set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + delayMillis, pendingIntent(context, intent));
    }

    private static PendingIntent pendingIntent(Context context, Intent intent) {
        // The request code is always 0 and the target is always ReminderReceiver, so every
        // reminder maps to the same PendingIntent. FLAG_UPDATE_CURRENT swaps in the newest extras,
        // and setting that PendingIntent again replaces the earlier alarm.
        return PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    private static AlarmManager alarmManager(Context context) {
        return (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
    }
}
