/*
 * Checks that DatabaseManager brings the registration database to version 9 and that its tables
 * read back in the right column order. The first test writes a version-1 file through the platform
 * API, closes it, then opens it through DatabaseManager and inspects sqlite_master. The second
 * inserts one flight row and one passenger row by position and reads the passenger through
 * RegistrationQueries.
 */
package pro.bacca.uralairlines.collections;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import pro.bacca.nextVersion.core.store.model.RegistrationPassenger;
import pro.bacca.uralairlines.database.registration.RegistrationQueries;

/** The legacy registration database of the first app version is brought to version 9 on open. */
@RunWith(RobolectricTestRunner.class)
public class DatabaseManagerUpgradeTest {

    /**
     * Each of these is created with a lone id column, because the checks look only at which table
     * names survive.
     */
    private static final String[] VERSION_1_TABLES = {"l10n_rules", "rules", "offices_l10n", "Offices",
            "OfficeType", "terminalL10n", "terminal", "airportInfoL10n", "airportInfo", "cityL10n", "city",
            "countryL10n", "country", "pending_tickets"};

    @Test
    public void upgradeFromVersion1CreatesRegistrationTablesAndDropsReferenceTables() {
        Context context = RuntimeEnvironment.getApplication();
        SQLiteDatabase old = context.openOrCreateDatabase("pro.bacca.database.uralairlines.db", 0, null);
        for (String table : VERSION_1_TABLES) {
            old.execSQL("CREATE TABLE " + table + " (id INTEGER)");
        }
        // Stamping version 1 and closing the handle before DatabaseManager opens the file means
        // that open sees an older version and has to upgrade it.
        old.setVersion(1);
        old.close();

        SQLiteDatabase db = new DatabaseManager(context).open().getDatabase();

        assertEquals(9, db.getVersion());
        assertEquals(2, count(db, "name IN ('registration_flight', 'registration_passenger')"));
        // Zero means all four of these were dropped; the other version-1 tables are not checked.
        assertEquals(0, count(db, "name IN ('rules', 'city', 'country', 'pending_tickets')"));
    }

    @Test
    public void aStoredPassengerIsReadWithItsFamilyAndGivenNamesInPlace() {
        SQLiteDatabase db = new DatabaseManager(RuntimeEnvironment.getApplication()).open().getDatabase();
        db.execSQL("INSERT INTO registration_flight VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)", row(13));
        // Indexes 3 and 4 get distinct values, so a swap of the family and given name columns on
        // read would fail the assertions below.
        Object[] passenger = row(15);
        passenger[3] = "IVANOV";
        passenger[4] = "IVAN";
        db.execSQL("INSERT INTO registration_passenger VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)", passenger);

        RegistrationPassenger read = RegistrationQueries.loadPassengers(db).get(0);
        assertEquals("IVANOV", read.familyName);
        assertEquals("IVAN", read.givenName);
    }

    /** A row of the given width for flight "F1": its first column is the flight's id, the rest "x". */
    private static Object[] row(int columns) {
        Object[] row = new Object[columns];
        Arrays.fill(row, "x");
        row[0] = "F1";
        return row;
    }

    private static int count(SQLiteDatabase db, String condition) {
        try (Cursor cursor = db.rawQuery("SELECT count(*) FROM sqlite_master WHERE type = 'table' AND " + condition, null)) {
            // count(*) always returns exactly one row, so moving to it cannot fail.
            cursor.moveToFirst();
            return cursor.getInt(0);
        }
    }
}
