/*
 * Defines the registration_flight table: its schema, the column order used to read it, and the
 * conversion of a cursor row into a RegistrationFlight. DatabaseManager calls install on a new
 * database and upgrade when moving from version 1, and both create the table. RegistrationQueries
 * queries with COLUMNS as the projection and passes each row to fromCursor, which reads by
 * position.
 */
package pro.bacca.uralairlines.database.registration;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import pro.bacca.nextVersion.core.store.model.RegistrationFlight;
import pro.bacca.uralairlines.collections.TableDefinition;

public class FlightTable extends TableDefinition {

    /**
     * The table itself declares no key constraint, so the database does not stop rows with the
     * same id.
     */
    public static final String[] PRIMARY_KEY_COLUMNS = {"flightUniqueId"};

    /**
     * All column names of the {@code registration_flight} table, in the order read by {@link #fromCursor}.
     */
    public static final String[] COLUMNS = {
            "flightUniqueId",
            "flightNum",
            "flightDate",
            "departureAirportIata",
            "departureTime",
            "arrivalAirportIata",
            "arrivalTime",
            "arrivalDate",
            "gate",
            "boardingStartTime",
            "boardingEndTime",
            "registartionStartTime",
            "registrationEndTime"
    };


    @Override
    protected void createSchema(SQLiteDatabase db) {
        // Every column is text and not null, so an insert must supply all thirteen values or it
        // fails.
        db.execSQL(
                "create table " + "registration_flight" + "(\n" +
                        "    flightUniqueId text not null,\n" +
                        "    flightNum text not null,\n" +
                        "    flightDate text not null,\n" +
                        "    departureAirportIata text not null,\n" +
                        "    departureTime text not null,\n" +
                        "    arrivalAirportIata text not null,\n" +
                        "    arrivalTime text not null,\n" +
                        "    arrivalDate text not null,\n" +
                        "    gate text not null,\n" +
                        "    boardingStartTime text not null,\n" +
                        "    boardingEndTime text not null,\n" +
                        "    registartionStartTime text not null,\n" +
                        "    registrationEndTime text not null)");
    }


    /**
     * Knows a single step: going from 1 to 2 creates the table, so a version 1 database gains it
     * here; any other pair throws.
     */
    public void upgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (oldVersion != 1 || newVersion != 2) {
            throw new UnsupportedOperationException("No updgrade paths available from " + oldVersion + " to " + newVersion);
        }
        createSchema(db);
    }

    /**
     * Reads by position, so the cursor must come from a query with COLUMNS as its projection;
     * index 11, registartionStartTime, fills registrationStartTime. Values are copied as strings
     * without parsing.
     */
    public static RegistrationFlight fromCursor(Cursor cursor) {
        RegistrationFlight flight = new RegistrationFlight();
        flight.flightUniqueId = cursor.getString(0);
        flight.flightNum = cursor.getString(1);
        flight.flightDate = cursor.getString(2);
        flight.departureAirportIata = cursor.getString(3);
        flight.departureTime = cursor.getString(4);
        flight.arrivalAirportIata = cursor.getString(5);
        flight.arrivalTime = cursor.getString(6);
        flight.arrivalDate = cursor.getString(7);
        flight.gate = cursor.getString(8);
        flight.boardingStartTime = cursor.getString(9);
        flight.boardingEndTime = cursor.getString(10);
        flight.registrationStartTime = cursor.getString(11);
        flight.registrationEndTime = cursor.getString(12);
        return flight;
    }
}
