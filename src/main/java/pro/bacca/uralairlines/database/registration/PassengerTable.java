/*
 * Defines the registration_passenger table: its schema, the ordered column list, a prefixed copy
 * of that list for joins, and the conversion of a row into a RegistrationPassenger. A row is tied
 * to its flight only by the flightUniqueId value, which RegistrationQueries joins against
 * registration_flight. The table is created by install on a new database or by upgrade from
 * version 1.
 */
package pro.bacca.uralairlines.database.registration;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import pro.bacca.nextVersion.core.store.model.RegistrationPassenger;
import pro.bacca.uralairlines.collections.TableDefinition;

public class PassengerTable extends TableDefinition {
    /**
     * All column names of the {@code registration_passenger} table, in the order read by {@link #fromCursor}.
     */
    public static final String[] COLUMNS = {
            "flightUniqueId",
            "passengerId",
            "productId",
            "passengerFamilyName",
            "passengerGivenName",
            "sex",
            "type",
            "seat",
            "pnr",
            "cabin",
            "serviceClass",
            "loyaltyCardNumber",
            "boardingPassHtml",
            "qrParameters",
            "passbookId",
    };

    /**
     * Built during class initialisation, which needs COLUMNS declared above it: moved below,
     * COLUMNS would still be null here and qualifyColumns would throw. The result is
     * p.flightUniqueId,p.passengerId and so on, fifteen entries with no trailing comma.
     */
    public static final String QUALIFIED_COLUMNS = qualifyColumns("p.");

    @Override
    protected void createSchema(SQLiteDatabase db) {
        // All fifteen columns are required text; the schema declares no foreign key or other key
        // constraint.
        db.execSQL(
                "create table " + "registration_passenger" + "(\n" +
                        "    flightUniqueId text not null,\n" +
                        "    passengerId text not null,\n" +
                        "    productId text not null,\n" +
                        "    passengerFamilyName text not null,\n" +
                        "    passengerGivenName text not null,\n" +
                        "    sex text not null,\n" +
                        "    type text not null,\n" +
                        "    seat text not null,\n" +
                        "    pnr text not null,\n" +
                        "    cabin text not null,\n" +
                        "    serviceClass text not null,\n" +
                        "    loyaltyCardNumber text not null,\n" +
                        "    boardingPassHtml text not null,\n" +
                        "    qrParameters text not null,\n" +
                        "    passbookId text not null)");
    }

    /**
     * Same single step as the flight table: 1 to 2 creates the table, and any other pair throws.
     */
    public void upgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (oldVersion != 1 || newVersion != 2) {
            throw new UnsupportedOperationException("No updgrade paths available from " + oldVersion + " to " + newVersion);
        }
        createSchema(db);
    }

    /**
     * The separator starts empty and becomes a comma after the first column, so columns a and b
     * with prefix p. give p.a,p.b.
     */
    private static String qualifyColumns(String prefix) {
        StringBuilder result = new StringBuilder();
        String separator = "";
        for (String column : COLUMNS) {
            result.append(separator).append(prefix).append(column);
            separator = ",";
        }
        return result.toString();
    }

    /**
     * Reads by position in COLUMNS order, and several names differ from the fields: index 5, sex,
     * fills gender; index 6, type, fills passengerType; index 12, boardingPassHtml, fills notes.
     */
    public static RegistrationPassenger fromCursor(Cursor cur) {
        RegistrationPassenger passenger = new RegistrationPassenger();
        passenger.flightUid = cur.getString(0);
        passenger.passengerId = cur.getString(1);
        passenger.productId = cur.getString(2);
        passenger.familyName = cur.getString(3);
        passenger.givenName = cur.getString(4);
        passenger.gender = cur.getString(5);
        passenger.passengerType = cur.getString(6);
        passenger.seat = cur.getString(7);
        passenger.pnr = cur.getString(8);
        passenger.cabin = cur.getString(9);
        passenger.serviceClass = cur.getString(10);
        passenger.loyaltyCardNumber = cur.getString(11);
        passenger.notes = cur.getString(12);
        passenger.qrParameters = cur.getString(13);
        passenger.passbookId = cur.getString(14);
        return passenger;
    }
}
