/*
 * Keeps one SQLite database through an inner SQLiteOpenHelper and a list of table definitions. The
 * constructor registers the flight and passenger tables. open() asks the helper for a writable
 * connection; the helper hands each new connection to every registered table, and open() then
 * turns on foreign keys. On first creation the helper installs each table. On upgrade it accepts
 * only a move to version 9 and runs the steps picked by the old version.
 */
package pro.bacca.uralairlines.collections;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

import pro.bacca.uralairlines.database.registration.FlightTable;
import pro.bacca.uralairlines.database.registration.PassengerTable;

public class DatabaseManager {

    /**
     * Holds definitions in the order they were registered; onCreate installs them and
     * getWritableDatabase attaches them in this order.
     */
    List<TableDefinition> tables;
    private DatabaseOpenHelper helper;
    private SQLiteDatabase database;
    private FlightTable flightTable;
    private PassengerTable passengerTable;

    /**
     * Returns its argument, so the constructor can register a table and keep a typed reference in
     * one step.
     */
    private <T extends TableDefinition> T addTable(T def) {
        tables.add(def);
        return def;
    }

    public class DatabaseOpenHelper extends SQLiteOpenHelper {
        /**
         * Cached connection, kept apart from the outer manager's field; close() clears it so the
         * next request reopens and reattaches.
         */
        private SQLiteDatabase database;

        DatabaseOpenHelper(Context context) {
            // A null cursor factory selects the default one, and version 9 is what decides between
            // onCreate and onUpgrade.
            super(context, "pro.bacca.database.uralairlines.db", null, 9);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            for (TableDefinition def : tables) {
                def.install(db);
            }
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Only a move to 9 from a lower version passes; 3 to 9 runs, and any other pair throws
            // before anything changes.
            if (newVersion != 9 || oldVersion >= 9) {
                throw new UnsupportedOperationException("No updgrade paths available from " + oldVersion + " to " + newVersion);
            }
            // Cases fall through so that older versions also run every later step.
            switch (oldVersion) {
                // From version 1 the registration tables are created and control falls into both
                // drop steps; from 2 or 3 only the drop steps run; from 4 to 7 only the ticket
                // tables go; version 8 matches no case, so nothing runs.
                case 1:
                    // The tables know the step to version 2 only, which is the step taken here.
                    getFlightTable().upgrade(db, 1, 2);
                    getPassengerTable().upgrade(db, 1, 2);
                case 2:
                case 3:
                    dropTables(db, oldVersion, newVersion);
                case 4:
                case 5:
                case 6:
                case 7:
                    dropTicketTables(db);
            }

        }

        private void dropTables(SQLiteDatabase db, int oldVersion, int newVersion) {
            for(String table: new String[]{
                    "l10n_rules",
                    "rules",
                    "offices_l10n",
                    "Offices",
                    "OfficeType",
                    "terminalL10n",
                    "terminal",
                    "airportInfoL10n",
                    "airportInfo",
                    "cityL10n",
                    "city",
                    "countryL10n",
                    "country",
                    "pending_tickets"}) {
                // There is no IF EXISTS here, so each listed table must exist; a missing one makes
                // execSQL throw and the upgrade fails.
                db.execSQL("DROP TABLE " + table);
            }
        }

        private void dropTicketTables(SQLiteDatabase db) {
            db.execSQL("DROP TABLE IF EXISTS tariff_amounts");
            db.execSQL("DROP TABLE IF EXISTS flight_data");
            db.execSQL("DROP TABLE IF EXISTS tickets");
            db.execSQL("DROP TABLE IF EXISTS my_ticket");
            db.execSQL("DROP TABLE IF EXISTS my_ticket_flight");
        }


        @Override
        public SQLiteDatabase getWritableDatabase() {
            // Reuses an open connection; only a fresh one is attached to every table, so after a
            // reopen each table points at the new connection.
            if (database == null || !database.isOpen()) {
                database = super.getWritableDatabase();
                for (TableDefinition td : tables) {
                    td.attach(database);
                }
            }
            return database;
        }

        @Override
        public void close() {
            // Closes the helper's connection, then drops the cached one so getWritableDatabase
            // opens and attaches again.
            super.close();
            if (database != null) {
                database.close();
                database = null;
            }
        }
    }


    public DatabaseManager(Context context) {
        // The helper exists before any table is registered; it reads the list only when a database
        // is opened, so tables must be added before the first open().
        helper = new DatabaseOpenHelper(context);
        tables = new ArrayList<TableDefinition>(100);
        flightTable = addTable(new FlightTable());
        passengerTable = addTable(new PassengerTable());
    }

    public DatabaseManager open() throws SQLException {
        if (database == null || !database.isOpen()) {
            database = helper.getWritableDatabase();
            database.execSQL("PRAGMA foreign_keys=ON;");
        }
        return this;
    }

    /**
     * Null until open() has been called.
     */
    public SQLiteDatabase getDatabase() {
        return database;
    }

    public FlightTable getFlightTable() {
        return flightTable;
    }

    public PassengerTable getPassengerTable() {
        return passengerTable;
    }


}
