/*
 * Persists RegistrationFlight objects as rows of a thirteen-column SQLite table through Room's
 * statement helpers. insertAll binds every public field of each flight into a prepared INSERT OR
 * REPLACE inside one transaction. deleteAll clears the table with a pooled DELETE statement.
 * getAll rebuilds each flight by creating an empty instance and assigning its fields one by one
 * from the cursor. The column names used when writing and when reading must stay identical,
 * because rows are matched by name and not by position.
 */
package pro.bacca.nextVersion.core.store.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

import pro.bacca.nextVersion.core.store.model.RegistrationFlight;

@SuppressWarnings("unchecked")
public class FlightDaoImpl implements FlightDao {
  private final RoomDatabase __db;
  /**
   * Holds the prepared insert for RegistrationFlight. It is created once in the constructor and
   * reused for every row of every insertAll call.
   */
  private final EntityInsertionAdapter __flightInsertionAdapter;
  /**
   * A single DELETE statement that is acquired and released around each deleteAll call rather than
   * being compiled again each time.
   */
  private final SharedSQLiteStatement __deleteAllStatement;

  public FlightDaoImpl(RoomDatabase database) {
    this.__db = database;
    this.__flightInsertionAdapter = new EntityInsertionAdapter<RegistrationFlight>(__db) {
      @Override
      public String createQuery() {
        // The thirteen placeholders map in order to the thirteen columns listed. The column
        // spelled registartionStartTime is bound from the registrationStartTime field here and
        // read back under the same spelling in getAll. Renaming it on only one side would break
        // the read with a missing-column exception.
        return "INSERT OR REPLACE INTO `RegistrationFlight`(`flightUniqueId`,`flightNum`,`flightDate`,`departureAirportIata`,`departureTime`,`arrivalAirportIata`,`arrivalTime`,`arrivalDate`,`gate`,`boardingStartTime`,`boardingEndTime`,`registartionStartTime`,`registrationEndTime`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, RegistrationFlight value) {
        // Each field is tested for null before binding, so a flight with empty fields stores NULL
        // in those columns. Position n here always matches the n-th column name in createQuery.
        if (value.flightUniqueId == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.flightUniqueId);
        }
        if (value.flightNum == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.flightNum);
        }
        if (value.flightDate == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.flightDate);
        }
        if (value.departureAirportIata == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.departureAirportIata);
        }
        if (value.departureTime == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.departureTime);
        }
        if (value.arrivalAirportIata == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.arrivalAirportIata);
        }
        if (value.arrivalTime == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.arrivalTime);
        }
        if (value.arrivalDate == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.arrivalDate);
        }
        if (value.gate == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.gate);
        }
        if (value.boardingStartTime == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.boardingStartTime);
        }
        if (value.boardingEndTime == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.boardingEndTime);
        }
        // Position 12 fills the column spelled registartionStartTime.
        if (value.registrationStartTime == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.registrationStartTime);
        }
        if (value.registrationEndTime == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.registrationEndTime);
        }
      }
    };
    this.__deleteAllStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM RegistrationFlight";
        return _query;
      }
    };
  }

  @Override
  public void insertAll(List<? extends RegistrationFlight> flights) {
    // All rows share one transaction. If binding or inserting any element throws, the missing
    // success mark makes endTransaction roll back the whole batch.
    __db.beginTransaction();
    try {
      __flightInsertionAdapter.insert(flights);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    // The release sits in the finally block after endTransaction, so the pooled statement is
    // returned even when the delete throws.
    final SupportSQLiteStatement _stmt = __deleteAllStatement.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __deleteAllStatement.release(_stmt);
    }
  }

  @Override
  public List<RegistrationFlight> getAll() {
    final String _sql = "SELECT * FROM RegistrationFlight";
    // No arguments are bound, so the argument count is 0. The pooled query is released in finally
    // together with the cursor.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // getColumnIndexOrThrow fails fast if the table lacks a column, instead of silently reading
      // index -1. The indexes are looked up once, before the loop, and reused for every row.
      final int _cursorIndexOfFlightUniqueId = _cursor.getColumnIndexOrThrow("flightUniqueId");
      final int _cursorIndexOfFlightNum = _cursor.getColumnIndexOrThrow("flightNum");
      final int _cursorIndexOfFlightDate = _cursor.getColumnIndexOrThrow("flightDate");
      final int _cursorIndexOfDepartureAirportIata = _cursor.getColumnIndexOrThrow("departureAirportIata");
      final int _cursorIndexOfDepartureTime = _cursor.getColumnIndexOrThrow("departureTime");
      final int _cursorIndexOfArrivalAirportIata = _cursor.getColumnIndexOrThrow("arrivalAirportIata");
      final int _cursorIndexOfArrivalTime = _cursor.getColumnIndexOrThrow("arrivalTime");
      final int _cursorIndexOfArrivalDate = _cursor.getColumnIndexOrThrow("arrivalDate");
      final int _cursorIndexOfGate = _cursor.getColumnIndexOrThrow("gate");
      final int _cursorIndexOfBoardingStartTime = _cursor.getColumnIndexOrThrow("boardingStartTime");
      final int _cursorIndexOfBoardingEndTime = _cursor.getColumnIndexOrThrow("boardingEndTime");
      // The cursor column uses the registartionStartTime spelling from the insert query, although
      // the result goes into the registrationStartTime field.
      final int _cursorIndexOfRegistrationStartTime = _cursor.getColumnIndexOrThrow("registartionStartTime");
      final int _cursorIndexOfRegistrationEndTime = _cursor.getColumnIndexOrThrow("registrationEndTime");
      // The list is presized from the row count. A table with no rows gives an empty list.
      final List<RegistrationFlight> _result = new ArrayList<RegistrationFlight>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final RegistrationFlight _item;
        // Flights are built with the no-argument constructor and then filled field by field. A
        // NULL column leaves the matching field null, because getString returns null for it.
        _item = new RegistrationFlight();
        final String _tmpFlightUniqueId;
        _tmpFlightUniqueId = _cursor.getString(_cursorIndexOfFlightUniqueId);
        _item.flightUniqueId = _tmpFlightUniqueId;
        final String _tmpFlightNum;
        _tmpFlightNum = _cursor.getString(_cursorIndexOfFlightNum);
        _item.flightNum = _tmpFlightNum;
        final String _tmpFlightDate;
        _tmpFlightDate = _cursor.getString(_cursorIndexOfFlightDate);
        _item.flightDate = _tmpFlightDate;
        final String _tmpDepartureAirportIata;
        _tmpDepartureAirportIata = _cursor.getString(_cursorIndexOfDepartureAirportIata);
        _item.departureAirportIata = _tmpDepartureAirportIata;
        final String _tmpDepartureTime;
        _tmpDepartureTime = _cursor.getString(_cursorIndexOfDepartureTime);
        _item.departureTime = _tmpDepartureTime;
        final String _tmpArrivalAirportIata;
        _tmpArrivalAirportIata = _cursor.getString(_cursorIndexOfArrivalAirportIata);
        _item.arrivalAirportIata = _tmpArrivalAirportIata;
        final String _tmpArrivalTime;
        _tmpArrivalTime = _cursor.getString(_cursorIndexOfArrivalTime);
        _item.arrivalTime = _tmpArrivalTime;
        final String _tmpArrivalDate;
        _tmpArrivalDate = _cursor.getString(_cursorIndexOfArrivalDate);
        _item.arrivalDate = _tmpArrivalDate;
        final String _tmpGate;
        _tmpGate = _cursor.getString(_cursorIndexOfGate);
        _item.gate = _tmpGate;
        final String _tmpBoardingStartTime;
        _tmpBoardingStartTime = _cursor.getString(_cursorIndexOfBoardingStartTime);
        _item.boardingStartTime = _tmpBoardingStartTime;
        final String _tmpBoardingEndTime;
        _tmpBoardingEndTime = _cursor.getString(_cursorIndexOfBoardingEndTime);
        _item.boardingEndTime = _tmpBoardingEndTime;
        final String _tmpRegistrationStartTime;
        _tmpRegistrationStartTime = _cursor.getString(_cursorIndexOfRegistrationStartTime);
        _item.registrationStartTime = _tmpRegistrationStartTime;
        final String _tmpRegistrationEndTime;
        _tmpRegistrationEndTime = _cursor.getString(_cursorIndexOfRegistrationEndTime);
        _item.registrationEndTime = _tmpRegistrationEndTime;
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
