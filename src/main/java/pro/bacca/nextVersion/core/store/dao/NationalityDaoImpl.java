/*
 * Maps Nationality objects to a two-column SQLite table of code and name through Room's helpers.
 * The constructor prepares an INSERT OR REPLACE adapter and a shared DELETE statement on the given
 * database, and insertAll and deleteAll reuse them. getAll opens a cursor over the whole table and
 * creates a Nationality from each row's two columns. Writes run inside explicit transactions, and
 * the read releases its cursor and query in finally.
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

import pro.bacca.nextVersion.core.store.model.Nationality;

@SuppressWarnings("unchecked")
public class NationalityDaoImpl implements NationalityDao {
  private final RoomDatabase __db;
  private final EntityInsertionAdapter __nationalityInsertionAdapter;
  private final SharedSQLiteStatement __deleteAllStatement;

  public NationalityDaoImpl(RoomDatabase database) {
    this.__db = database;
    this.__nationalityInsertionAdapter = new EntityInsertionAdapter<Nationality>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE turns a key conflict into an overwrite. Inserting the same code twice keeps
        // the second name instead of raising a constraint error.
        return "INSERT OR REPLACE INTO `Nationality`(`code`,`name`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Nationality value) {
        // Code binds to position 1 and name to position 2, matching the column list. Null values
        // become SQL NULL.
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
        final String _query = "DELETE FROM Nationality";
        return _query;
      }
    };
  }

  @Override
  public void insertAll(List<Nationality> items) {
    // A single transaction wraps the batch. Without setTransactionSuccessful being reached,
    // endTransaction discards every row inserted so far.
    __db.beginTransaction();
    try {
      __nationalityInsertionAdapter.insert(items);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    // The statement comes from a shared pool and must be released in finally, after the
    // transaction is closed, so that later deleteAll calls can reuse it.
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
  public List<Nationality> getAll() {
    final String _sql = "SELECT * FROM Nationality";
    // A query with zero bind arguments. It is returned to the pool together with the closed cursor
    // in finally.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfCode = _cursor.getColumnIndexOrThrow("code");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      // The list is presized from the row count, so an empty table gives an empty list. A NULL
      // code or name reaches the constructor as null.
      final List<Nationality> _result = new ArrayList<Nationality>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final String _tmpCode;
        _tmpCode = _cursor.getString(_cursorIndexOfCode);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        final Nationality _item = new Nationality(_tmpCode,_tmpName);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
