/*
 * Reads and clears the two registration tables on a connection the caller passes in, using the
 * column lists and row converters of FlightTable and PassengerTable. Flights come back keyed by id
 * and passengers as a list joined to their flight. The delete methods log failures instead of
 * throwing.
 */
package pro.bacca.uralairlines.database.registration;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import timber.log.Timber;
import pro.bacca.nextVersion.core.store.model.RegistrationFlight;
import pro.bacca.nextVersion.core.store.model.RegistrationPassenger;

public class RegistrationQueries {

    /**
     * Keys by flightUniqueId; with no key constraint on the table, two rows with one id leave only
     * the row read last. The cursor is closed in finally even if a conversion throws.
     */
    public static Map<String, RegistrationFlight> loadFlights(SQLiteDatabase db) {
        Map<String, RegistrationFlight> result = new HashMap<>();
        Cursor cursor = db.query("registration_flight",
                FlightTable.COLUMNS, null, null, null, null, null);

        try {
            while (cursor.moveToNext()) {
                RegistrationFlight flight = FlightTable.fromCursor(cursor);
                result.put(flight.flightUniqueId, flight);
            }
        } finally {
            cursor.close();
        }
        return result;
    }


    public static List<RegistrationPassenger> loadPassengers(SQLiteDatabase db) {
        // The comma join is an inner join: passengers without a matching flight row are left out,
        // and one whose id matches two flight rows appears twice. flightDate is text, so rows sort
        // by its string value, then by flight id.
        String qry = "select " + PassengerTable.QUALIFIED_COLUMNS
                + " from " + "registration_passenger" + " p" + ", "
                + "registration_flight" + " f where p.flightUniqueId = f.flightUniqueId order by f.flightDate, p.flightUniqueId";

        List<RegistrationPassenger> result = new ArrayList<>();
        Cursor cur = db.rawQuery(qry, null);
        try {
            while (cur.moveToNext()) {
                result.add(PassengerTable.fromCursor(cur));
            }
        } finally {
            cur.close();
        }
        return result;
    }

    /**
     * Errors are logged and swallowed, so the caller cannot tell whether any rows were removed.
     */
    public static void deletePassengers(SQLiteDatabase db) {
        String qry = "delete from " + "registration_passenger";
        try {
            db.execSQL(qry);
        } catch (Exception e) {
            Timber.e(e, "error");
        }
    }

    /**
     * Errors are handled as in deletePassengers; once flights are gone, loadPassengers returns
     * none of the remaining passenger rows.
     */
    public static void deleteFlights(SQLiteDatabase db) {
        String qry = "delete from " + "registration_flight";
        try {
            db.execSQL(qry);
        } catch (Exception e) {
            Timber.e(e, "error");
        }
    }

}
