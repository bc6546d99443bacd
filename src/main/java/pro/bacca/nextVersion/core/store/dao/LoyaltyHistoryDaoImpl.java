/*
 * Stores loyalty history elements in SQLite. A list of routes is turned into one text column by a
 * type converter, and a date object is split across year, month and day columns. insertAll writes
 * a list through a prepared INSERT OR REPLACE in one transaction, and getAll reverses both
 * conversions to rebuild each element. deleteAll clears the table with a pooled DELETE statement.
 * The same converter instance serves both directions, so the text format it writes must be one it
 * can parse back.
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

import pro.bacca.nextVersion.core.network.requestObjects.common.JsonDate;
import pro.bacca.nextVersion.core.network.requestObjects.loyalty.history.JsonLoyaltyHistoryElement;
import pro.bacca.nextVersion.core.network.requestObjects.loyalty.history.JsonLoyaltyRoute;
import pro.bacca.nextVersion.core.store.TypeConverters;

@SuppressWarnings("unchecked")
public class LoyaltyHistoryDaoImpl implements LoyaltyHistoryDao {
  private final RoomDatabase __db;
  private final EntityInsertionAdapter __historyInsertionAdapter;
  private final SharedSQLiteStatement __deleteAllStatement;

  public LoyaltyHistoryDaoImpl(RoomDatabase database) {
    this.__db = database;
    this.__historyInsertionAdapter = new EntityInsertionAdapter<JsonLoyaltyHistoryElement>(__db) {
      @Override
      public String createQuery() {
        // Eight placeholders fill eight columns, and routes and the three date columns are derived
        // values rather than direct fields. OR REPLACE lets a row with an existing key overwrite
        // the stored one.
        return "INSERT OR REPLACE INTO `JsonLoyaltyHistoryElement`(`id`,`name`,`amount`,`ticketNumber`,`routes`,`year`,`month`,`day`) VALUES (?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, JsonLoyaltyHistoryElement value) {
        // A null id is stored as SQL NULL, and getAll restores it as a null Integer through the
        // isNull check.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        // Amount is bound without a null check and read back with getLong.
        stmt.bindLong(3, value.getAmount());
        if (value.getTicketNumber() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getTicketNumber());
        }
        final String _tmp;
        // The converter may return null, and that case is stored as NULL rather than as a string.
        _tmp = routeConverter.loyaltyRoutesToString(value.getRoutes());
        if (_tmp == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, _tmp);
        }
        // the date is stored flattened into year, month and day columns
        JsonDate _date = value.getDate();
        // A missing date writes NULL to all three columns, which is exactly the condition getAll
        // tests before returning a null date.
        if (_date != null) {
          stmt.bindLong(6, _date.getYear());
          stmt.bindLong(7, _date.getMonth());
          stmt.bindLong(8, _date.getDay());
        }
        else {
          stmt.bindNull(6);
          stmt.bindNull(7);
          stmt.bindNull(8);
        }
      }
    };
    this.__deleteAllStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM JsonLoyaltyHistoryElement";
        return _query;
      }
    };
  }

  @Override
  public void insertAll(List<JsonLoyaltyHistoryElement> elements) {
    // One transaction covers the whole list, so a failure partway through leaves none of the
    // elements stored.
    __db.beginTransaction();
    try {
      __historyInsertionAdapter.insert(elements);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    // The statement is released after the transaction ends, in finally, so it goes back for reuse
    // even if the delete throws.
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
  public List<JsonLoyaltyHistoryElement> getAll() {
    final String _sql = "SELECT * FROM JsonLoyaltyHistoryElement";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfAmount = _cursor.getColumnIndexOrThrow("amount");
      final int _cursorIndexOfTicketNumber = _cursor.getColumnIndexOrThrow("ticketNumber");
      final int _cursorIndexOfRoutes = _cursor.getColumnIndexOrThrow("routes");
      final int _cursorIndexOfYear = _cursor.getColumnIndexOrThrow("year");
      final int _cursorIndexOfMonth = _cursor.getColumnIndexOrThrow("month");
      final int _cursorIndexOfDay = _cursor.getColumnIndexOrThrow("day");
      final List<JsonLoyaltyHistoryElement> _result = new ArrayList<JsonLoyaltyHistoryElement>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final JsonLoyaltyHistoryElement _item;
        final Integer _tmpId;
        // The isNull check is needed because getInt cannot express NULL. Checking first keeps an
        // absent id as null instead of a number.
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getInt(_cursorIndexOfId);
        }
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        final long _tmpAmount;
        _tmpAmount = _cursor.getLong(_cursorIndexOfAmount);
        final String _tmpTicketNumber;
        _tmpTicketNumber = _cursor.getString(_cursorIndexOfTicketNumber);
        final List<JsonLoyaltyRoute> _tmpRoutes;
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfRoutes);
        // The routes text goes back through the same converter that produced it on insert.
        _tmpRoutes = routeConverter.stringToLoyaltyRoutes(_tmp);
        final JsonDate _tmpDate;
        // The date is null only when all three columns are NULL. If just one is NULL, a date is
        // still built from whatever getInt returns for that column.
        if (_cursor.isNull(_cursorIndexOfYear) && _cursor.isNull(_cursorIndexOfMonth) && _cursor.isNull(_cursorIndexOfDay))
          _tmpDate = null;
        else {
          final int _tmpYear;
          _tmpYear = _cursor.getInt(_cursorIndexOfYear);
          final int _tmpMonth;
          _tmpMonth = _cursor.getInt(_cursorIndexOfMonth);
          final int _tmpDay;
          _tmpDay = _cursor.getInt(_cursorIndexOfDay);
          _tmpDate = new JsonDate(_tmpYear,_tmpMonth,_tmpDay);
        }
        _item = new JsonLoyaltyHistoryElement(_tmpId,_tmpName,_tmpDate,_tmpAmount,_tmpTicketNumber,_tmpRoutes);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Instance field initializers run before the constructor body, so this converter already exists
   * when the insertion adapter created in the constructor first calls bind.
   */
  private final TypeConverters routeConverter = new TypeConverters();
}
