/*
 * Saves Timestamps records in the Timestamps table of a Room database and reads one back. insert
 * binds id and airportTimestamp as integers and the two revision strings as nullable values, all
 * inside a transaction. getTimestamps reads at most one row and returns null when the table is
 * empty.
 */
package pro.bacca.nextVersion.core.store.dao;

import android.database.Cursor;
import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;

import pro.bacca.nextVersion.core.store.model.Timestamps;

public class TimestampsDaoImpl implements TimestampsDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfTimestamps;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public TimestampsDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfTimestamps = new EntityInsertionAdapter<Timestamps>(__db) {
      public String createQuery() {
        // INSERT OR REPLACE replaces a row that clashes on a primary or unique key, so a repeated
        // insert with a conflicting key overwrites instead of failing.
        return "INSERT OR REPLACE INTO `Timestamps`(`id`,`airportTimestamp`,`nationalitiesRevision`,`countriesRevision`) VALUES (?,?,?,?)";
      }

      public void bind(SupportSQLiteStatement stmt, Timestamps value) {
        // id and airportTimestamp are bound as numbers with no null check. The two revisions may
        // be null and are then bound as SQL NULL.
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getAirportTimestamp());
        if (value.getNationalitiesRevision() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getNationalitiesRevision());
        }
        if (value.getCountriesRevision() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getCountriesRevision());
        }
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      public String createQuery() {
        final String _query = "DELETE FROM Timestamps";
        return _query;
      }
    };
  }

  @Override
  public void insert(Timestamps timestamps) {
    // If the insert throws, setTransactionSuccessful is skipped and endTransaction rolls the write
    // back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfTimestamps.insert(timestamps);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Timestamps getTimestamps() {
    // LIMIT 1 with no ORDER BY returns whichever row SQLite yields first when several rows exist.
    final String _sql = "SELECT * FROM Timestamps LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfAirportTimestamp = _cursor.getColumnIndexOrThrow("airportTimestamp");
      final int _cursorIndexOfNationalitiesRevision = _cursor.getColumnIndexOrThrow("nationalitiesRevision");
      final int _cursorIndexOfCountriesRevision = _cursor.getColumnIndexOrThrow("countriesRevision");
      final Timestamps _result;
      // On an empty table moveToFirst returns false and the method returns null, so callers must
      // check the result before using it.
      if(_cursor.moveToFirst()) {
        _result = new Timestamps();
        // id is read back with getInt, matching the numeric value bound by bindLong in insert.
        _result.setId(_cursor.getInt(_cursorIndexOfId));
        _result.setAirportTimestamp(_cursor.getLong(_cursorIndexOfAirportTimestamp));
        _result.setNationalitiesRevision(_cursor.getString(_cursorIndexOfNationalitiesRevision));
        _result.setCountriesRevision(_cursor.getString(_cursorIndexOfCountriesRevision));
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

}
