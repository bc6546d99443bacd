/*
 * Keeps persistent one-time flags for reservation screens in a private SharedPreferences file. The
 * flags cover the manual ticket info and the bag start and done dialogs. Each setter writes one
 * boolean key with apply, and the matching getter reads it with a default of false.
 */
package pro.bacca.uralairlines.fragments.reservation.helpers;

import android.content.Context;
import android.content.SharedPreferences;

import pro.bacca.uralairlines.App;

public class ReservationPreferences {

    /**
     * The file is fetched again on every call rather than cached. Setters and getters reach the
     * same data through the shared name.
     */
    private static SharedPreferences preferences() {
        return App.getAppContext().getSharedPreferences("ReservationPreferences", Context.MODE_PRIVATE);
    }

    public static void setManualTicketInfoShown(boolean shown) {
        final SharedPreferences.Editor editor = preferences().edit();
        editor.putBoolean("MANUAL_TICKET_INFO_SHOWN", shown);
        // apply commits to memory at once and writes to disk in the background, so a getter called
        // straight after sees the new value.
        editor.apply();
    }

    public static boolean isManualTicketInfoShown() {
        // Defaults to false, so the info counts as not yet shown until a setter stores true.
        return preferences().getBoolean("MANUAL_TICKET_INFO_SHOWN", false);
    }

    public static void setBagStartDialogShown(boolean shown) {
        final SharedPreferences.Editor editor = preferences().edit();
        editor.putBoolean("BAG_START_DIALOG_SHOWN", shown);
        editor.apply();
    }

    public static boolean isBagStartDialogShown() {
        return preferences().getBoolean("BAG_START_DIALOG_SHOWN", false);
    }

    public static void setBagDoneDialogShown(boolean shown) {
        final SharedPreferences.Editor editor = preferences().edit();
        editor.putBoolean("BAG_DONE_DIALOG_SHOWN", shown);
        editor.apply();
    }

    public static boolean isBagDoneDialogShown() {
        return preferences().getBoolean("BAG_DONE_DIALOG_SHOWN", false);
    }

}
