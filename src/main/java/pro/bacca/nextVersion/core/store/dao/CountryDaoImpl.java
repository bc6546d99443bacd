/*
 * Stores Country rows in a Room-managed SQLite table and reads them back. insertAll writes a whole
 * list in one transaction through a prepared INSERT OR REPLACE, deleteAll empties the table
 * through a reusable shared DELETE statement, and getAll walks a cursor over every row and
 * rebuilds a Country for each. Both write statements are built once in the constructor against the
 * database handle passed in, which all three methods share.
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

import pro.bacca.nextVersion.core.store.model.Country;

@SuppressWarnings("unchecked")
public class CountryDaoImpl implements ItemDao {
  private final RoomDatabase __db;
  private final EntityInsertionAdapter __countryInsertionAdapter;
  private final SharedSQLiteStatement __deleteAllStatement;

  public CountryDaoImpl(RoomDatabase database) {
    this.__db = database;
    this.__countryInsertionAdapter = new EntityInsertionAdapter<Country>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE makes a row that conflicts on a unique key overwrite the stored row instead
        // of failing. If one list holds two entries with the same key, the later entry wins.
        return "INSERT OR REPLACE INTO `Country`(`code`,`name`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Country value) {
        // Parameter positions are 1-based and follow the column list in createQuery: 1 is code and
        // 2 is name. A null field is written as SQL NULL through the bindNull branch.
        if (value.getCode() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getCode());
        }
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
      }
    };
    this.__deleteAllStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM Country";
        return _query;
      }
    };
  }

  @Override
  public void insertAll(List<Country> countries) {
    // The whole list is inserted in one transaction. If any row throws, endTransaction runs
    // without the success mark, so none of that list is kept.
    __db.beginTransaction();
    try {
      __countryInsertionAdapter.insert(countries);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    // The shared statement is acquired before the transaction and released in finally only after
    // the transaction ends, so later calls can reuse the same compiled statement.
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
  public List<Country> getAll() {
    final String _sql = "SELECT * FROM Country";
    // The 0 is the count of bind arguments, since the query has none. The query object goes back
    // to the pool in the finally block.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfCode = _cursor.getColumnIndexOrThrow("code");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      // The list is presized to the cursor's row count. An empty table yields an empty list, never
      // null, and a NULL column comes back as a null String field.
      final List<Country> _result = new ArrayList<Country>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final String _tmpCode;
        _tmpCode = _cursor.getString(_cursorIndexOfCode);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        final Country _item = new Country(_tmpCode,_tmpName);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
