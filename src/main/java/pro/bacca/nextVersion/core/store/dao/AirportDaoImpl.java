/*
 * Stores Airport records in an SQLite table through Room's RoomDatabase, mapping each object to
 * six columns and back. Writes go through an insertion adapter and a shared DELETE statement, both
 * built in the constructor. Each write runs inside its own transaction, so it either commits whole
 * or rolls back. Reads acquire a pooled query, walk a Cursor, rebuild Airport objects column by
 * column, and close the cursor and release the query in a finally block. A location is flattened
 * into latitude and longitude columns on write and rebuilt from them on read.
 */
package pro.bacca.nextVersion.core.store.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.arch.persistence.room.util.StringUtil;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

import pro.bacca.nextVersion.core.store.model.Airport;

public class AirportDaoImpl implements AirportDao {
  private final RoomDatabase database;
  /**
   * Binds one Airport into the six-placeholder INSERT OR REPLACE; positions 1 to 6 in bind must
   * follow the column order in createQuery.
   */
  private final EntityInsertionAdapter<Airport> insertionAdapter;
  /**
   * One compiled DELETE statement reused across deleteAll calls; each acquire must be matched by a
   * release.
   */
  private final SharedSQLiteStatement deleteAllStatement;
  public AirportDaoImpl(RoomDatabase database) {
    this.database = database;
    this.insertionAdapter = new EntityInsertionAdapter<Airport>(database) {
      @Override
      public void bind(SupportSQLiteStatement stmt, Airport entity) {
        // A null string takes the bindNull path, so the column stores SQL NULL instead of a
        // string.
        if (entity.getIata() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, entity.getIata());
        }
        if (entity.getCityName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, entity.getCityName());
        }
        if (entity.getAirportName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, entity.getAirportName());
        }
        if (entity.getCountryCode() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, entity.getCountryCode());
        }
        // A missing location is stored as null latitude and longitude
        final Airport.LatLng _tmpLatLng = entity.getLatLng();
        if(_tmpLatLng != null) {
          stmt.bindDouble(5, _tmpLatLng.getLatitude());
          stmt.bindDouble(6, _tmpLatLng.getLongitude());
        } else {
          stmt.bindNull(5);
          stmt.bindNull(6);
        }
      }

      @Override
      public String createQuery() {
        // OR REPLACE means a row that clashes with an existing one on a unique or primary key
        // overwrites it instead of failing the batch.
        return "INSERT OR REPLACE INTO `Airport`(`iata`,`cityName`,`airportName`,`countryCode`,`latitude`,`longitude`) VALUES (?,?,?,?,?,?)";
      }
    };
    this.deleteAllStatement = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM Airport";
        return _query;
      }
    };
  }

  @Override
  public void insertAll(List<Airport> airports) {
    // The whole list is inserted in one transaction. If any insert throws,
    // setTransactionSuccessful is skipped and endTransaction rolls back every row of this call.
    this.database.beginTransaction();
    try {
      insertionAdapter.insert(airports);
      this.database.setTransactionSuccessful();
    } finally {
      this.database.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    // The statement is acquired before the transaction and released in finally after
    // endTransaction, so it is returned for reuse even when the delete throws.
    final SupportSQLiteStatement stmt = deleteAllStatement.acquire();
    this.database.beginTransaction();
    try {
      stmt.executeUpdateDelete();
      this.database.setTransactionSuccessful();
    } finally {
      this.database.endTransaction();
      deleteAllStatement.release(stmt);
    }
  }

  @Override
  public List<Airport> getAll() {
    // Rows are sorted by cityName ascending; the 0 given to acquire is the number of bind
    // arguments.
    final String _sql = "SELECT * FROM Airport ORDER BY cityName";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = this.database.query(_statement);
    try {
      // Column positions are resolved once before the loop; getColumnIndexOrThrow fails at once if
      // the result lacks a named column.
      final int _cursorIndexOfIata = _cursor.getColumnIndexOrThrow("iata");
      final int _cursorIndexOfCityName = _cursor.getColumnIndexOrThrow("cityName");
      final int _cursorIndexOfAirportName = _cursor.getColumnIndexOrThrow("airportName");
      final int _cursorIndexOfCountryCode = _cursor.getColumnIndexOrThrow("countryCode");
      final int _cursorIndexOfLatitude = _cursor.getColumnIndexOrThrow("latitude");
      final int _cursorIndexOfLongitude = _cursor.getColumnIndexOrThrow("longitude");
      // The list is presized to the row count; an empty table yields an empty list, not null.
      final List<Airport> _result = new ArrayList<Airport>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final String _tmpIata;
        _tmpIata = _cursor.getString(_cursorIndexOfIata);
        final String _tmpCityName;
        _tmpCityName = _cursor.getString(_cursorIndexOfCityName);
        final String _tmpAirportName;
        _tmpAirportName = _cursor.getString(_cursorIndexOfAirportName);
        final String _tmpCountryCode;
        _tmpCountryCode = _cursor.getString(_cursorIndexOfCountryCode);
        final Airport.LatLng _tmpLatLng;
        // The location is null only when both latitude and longitude are null; any other
        // combination builds a LatLng from both columns.
        if (((_cursor.isNull(_cursorIndexOfLatitude)) && (_cursor.isNull(_cursorIndexOfLongitude)))) {
          _tmpLatLng = null;
        } else {
          final double _tmpLatitude;
          _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
          final double _tmpLongitude;
          _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
          _tmpLatLng = new Airport.LatLng(_tmpLatitude,_tmpLongitude);
        }
        final Airport _item;
        // The constructor takes the location before countryCode, which differs from the column
        // order.
        _item = new Airport(_tmpIata,_tmpCityName,_tmpAirportName,_tmpLatLng,_tmpCountryCode);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Airport findByIata(String iata) {
    // At most the first matching row is used. A null code compares against NULL, which is never
    // true, so that call returns null.
    final String _sql = "SELECT * from Airport WHERE iata = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    if (iata == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, iata);
    }
    final Cursor _cursor = this.database.query(_statement);
    try {
      final int _cursorIndexOfIata = _cursor.getColumnIndexOrThrow("iata");
      final int _cursorIndexOfCityName = _cursor.getColumnIndexOrThrow("cityName");
      final int _cursorIndexOfAirportName = _cursor.getColumnIndexOrThrow("airportName");
      final int _cursorIndexOfCountryCode = _cursor.getColumnIndexOrThrow("countryCode");
      final int _cursorIndexOfLatitude = _cursor.getColumnIndexOrThrow("latitude");
      final int _cursorIndexOfLongitude = _cursor.getColumnIndexOrThrow("longitude");
      final Airport _result;
      // moveToFirst is false on an empty result, which gives null rather than an exception.
      if(_cursor.moveToFirst()) {
        final String _tmpIata;
        _tmpIata = _cursor.getString(_cursorIndexOfIata);
        final String _tmpCityName;
        _tmpCityName = _cursor.getString(_cursorIndexOfCityName);
        final String _tmpAirportName;
        _tmpAirportName = _cursor.getString(_cursorIndexOfAirportName);
        final String _tmpCountryCode;
        _tmpCountryCode = _cursor.getString(_cursorIndexOfCountryCode);
        final Airport.LatLng _tmpLatLng;
        if (((_cursor.isNull(_cursorIndexOfLatitude)) && (_cursor.isNull(_cursorIndexOfLongitude)))) {
          _tmpLatLng = null;
        } else {
          final double _tmpLatitude;
          _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
          final double _tmpLongitude;
          _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
          _tmpLatLng = new Airport.LatLng(_tmpLatitude,_tmpLongitude);
        }
        _result = new Airport(_tmpIata,_tmpCityName,_tmpAirportName,_tmpLatLng,_tmpCountryCode);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void deleteByIatas(List<String> iatas) {
    // One placeholder per code in the IN list
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("DELETE FROM Airport WHERE iata IN (");
    // For three codes the SQL becomes DELETE FROM Airport WHERE iata IN (?,?,?), and the codes
    // bind to positions 1, 2 and 3 in list order.
    final int _inputSize = iatas.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // The statement is compiled on each call because its placeholder count depends on the list
    // size.
    final SupportSQLiteStatement _stmt = this.database.compileStatement(_sql);
    int _argIndex = 1;
    for (String _item : iatas) {
      // A null code binds NULL, which the IN test never matches, so it deletes nothing.
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _item);
      }
      _argIndex ++;
    }
    // Only the execution runs inside the transaction; all binding is finished above.
    this.database.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      this.database.setTransactionSuccessful();
    } finally {
      this.database.endTransaction();
    }
  }
}
