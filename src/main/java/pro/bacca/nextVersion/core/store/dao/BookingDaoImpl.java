/*
 * Stores JsonBooking objects in a JsonBooking table through Room, flattening each into sixteen
 * columns and rebuilding it on read. Scalars map directly, the two booleans become 0 or 1, and a
 * TypeConverters instance turns the ticket list into one string. The departure time is split into
 * year, month, day, hour, minute and second columns. The constructor builds the insertion adapter
 * and two shared DELETE statements. Every write commits only after setTransactionSuccessful, and
 * getAll frees its cursor and pooled query in a finally block.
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

import pro.bacca.nextVersion.core.network.requestObjects.main.bookings.JsonBooking;
import pro.bacca.nextVersion.core.network.requestObjects.main.bookings.JsonBookingTicket;
import pro.bacca.nextVersion.core.network.requestObjects.main.onlinetable.JsonDatetime;
import pro.bacca.nextVersion.core.store.TypeConverters;

public class BookingDaoImpl implements BookingDao {
  /**
   * Turns the ticket list into text on insert and back into a list on read.
   */
  private final TypeConverters __typeConverters = new TypeConverters();

  private final RoomDatabase database;
  /**
   * Binds one booking into the sixteen-placeholder INSERT OR REPLACE created below.
   */
  private final EntityInsertionAdapter<JsonBooking> insertionAdapter;
  private final SharedSQLiteStatement deleteAllStatement;
  private final SharedSQLiteStatement deleteByNumberStatement;
  public BookingDaoImpl(RoomDatabase database) {
    this.database = database;
    this.insertionAdapter = new EntityInsertionAdapter<JsonBooking>(database) {
      @Override
      public void bind(SupportSQLiteStatement stmt, JsonBooking entity) {
        // String columns use bindNull for null values, so they store SQL NULL.
        if (entity.getBookingUid() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, entity.getBookingUid());
        }
        if (entity.getBookingNumber() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, entity.getBookingNumber());
        }
        // totalPrice is a primitive double and is always bound directly.
        stmt.bindDouble(3, entity.getTotalPrice());
        if (entity.getFlightNum() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, entity.getFlightNum());
        }
        if (entity.getFromIata() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, entity.getFromIata());
        }
        if (entity.getToIata() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, entity.getToIata());
        }
        // Booleans are stored as 1 or 0
        final int _tmp;
        _tmp = entity.getRoundTrip() ? 1 : 0;
        stmt.bindLong(7, _tmp);
        final String _tmp_1;
        // The tickets column holds whatever string the converter returns; a null result is stored
        // as NULL.
        _tmp_1 = __typeConverters.bookingTicketsToString(entity.getTickets());
        if (_tmp_1 == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, _tmp_1);
        }
        final int _tmp_2;
        // registrationOpened uses the same 1 or 0 encoding as roundTrip.
        _tmp_2 = entity.getRegistrationOpened() ? 1 : 0;
        stmt.bindLong(9, _tmp_2);
        if (entity.getCurrency() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, entity.getCurrency());
        }
        // The departure time is spread over six columns, all null when absent
        final JsonDatetime _tmpDepartureTime = entity.getDepartureTime();
        if(_tmpDepartureTime != null) {
          // Each part is bound with bindLong in year-to-second order, matching positions 11 to 16
          // and the getInt reads in getAll.
          stmt.bindLong(11, _tmpDepartureTime.getYear());
          stmt.bindLong(12, _tmpDepartureTime.getMonth());
          stmt.bindLong(13, _tmpDepartureTime.getDay());
          stmt.bindLong(14, _tmpDepartureTime.getHour());
          stmt.bindLong(15, _tmpDepartureTime.getMinute());
          stmt.bindLong(16, _tmpDepartureTime.getSecond());
        } else {
          stmt.bindNull(11);
          stmt.bindNull(12);
          stmt.bindNull(13);
          stmt.bindNull(14);
          stmt.bindNull(15);
          stmt.bindNull(16);
        }
      }

      @Override
      public String createQuery() {
        // Sixteen placeholders; positions 1 to 16 in bind must stay aligned with this column
        // order. OR REPLACE overwrites a row that clashes on a unique or primary key.
        return "INSERT OR REPLACE INTO `JsonBooking`(`bookingUid`,`bookingNumber`,`totalPrice`,`flightNum`,`fromIata`,`toIata`,`roundTrip`,`tickets`,`registrationOpened`,`currency`,`year`,`month`,`day`,`hour`,`minute`,`second`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }
    };
    this.deleteAllStatement = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM JsonBooking";
        return _query;
      }
    };
    this.deleteByNumberStatement = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM JsonBooking WHERE bookingNumber = ?";
        return _query;
      }
    };
  }

  @Override
  public void insertAll(List<JsonBooking> bookings) {
    // All bookings are inserted under one transaction; an exception skips
    // setTransactionSuccessful, so endTransaction rolls back the whole list.
    this.database.beginTransaction();
    try {
      insertionAdapter.insert(bookings);
      this.database.setTransactionSuccessful();
    } finally {
      this.database.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    // The shared statement is acquired before the transaction and released in finally, after
    // endTransaction.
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
  public void deleteByNumber(String bookingNumber) {
    // A null number binds NULL, which = never matches, so nothing is deleted; the statement is
    // still released in finally.
    final SupportSQLiteStatement stmt = deleteByNumberStatement.acquire();
    this.database.beginTransaction();
    try {
      if (bookingNumber == null) {
        stmt.bindNull(1);
      } else {
        stmt.bindString(1, bookingNumber);
      }
      stmt.executeUpdateDelete();
      this.database.setTransactionSuccessful();
    } finally {
      this.database.endTransaction();
      deleteByNumberStatement.release(stmt);
    }
  }

  @Override
  public List<JsonBooking> getAll() {
    // There is no ORDER BY, so callers cannot rely on any row order; the 0 is the number of bind
    // arguments.
    final String _sql = "SELECT * FROM JsonBooking";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = this.database.query(_statement);
    try {
      // All sixteen column indexes are resolved once before the loop, and the lookup throws if a
      // column is missing.
      final int _cursorIndexOfBookingUid = _cursor.getColumnIndexOrThrow("bookingUid");
      final int _cursorIndexOfBookingNumber = _cursor.getColumnIndexOrThrow("bookingNumber");
      final int _cursorIndexOfTotalPrice = _cursor.getColumnIndexOrThrow("totalPrice");
      final int _cursorIndexOfFlightNum = _cursor.getColumnIndexOrThrow("flightNum");
      final int _cursorIndexOfFromIata = _cursor.getColumnIndexOrThrow("fromIata");
      final int _cursorIndexOfToIata = _cursor.getColumnIndexOrThrow("toIata");
      final int _cursorIndexOfRoundTrip = _cursor.getColumnIndexOrThrow("roundTrip");
      final int _cursorIndexOfTickets = _cursor.getColumnIndexOrThrow("tickets");
      final int _cursorIndexOfRegistrationOpened = _cursor.getColumnIndexOrThrow("registrationOpened");
      final int _cursorIndexOfCurrency = _cursor.getColumnIndexOrThrow("currency");
      final int _cursorIndexOfYear = _cursor.getColumnIndexOrThrow("year");
      final int _cursorIndexOfMonth = _cursor.getColumnIndexOrThrow("month");
      final int _cursorIndexOfDay = _cursor.getColumnIndexOrThrow("day");
      final int _cursorIndexOfHour = _cursor.getColumnIndexOrThrow("hour");
      final int _cursorIndexOfMinute = _cursor.getColumnIndexOrThrow("minute");
      final int _cursorIndexOfSecond = _cursor.getColumnIndexOrThrow("second");
      // Presized to the row count; an empty table gives an empty list.
      final List<JsonBooking> _result = new ArrayList<JsonBooking>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final String _tmpBookingUid;
        _tmpBookingUid = _cursor.getString(_cursorIndexOfBookingUid);
        final String _tmpBookingNumber;
        _tmpBookingNumber = _cursor.getString(_cursorIndexOfBookingNumber);
        final double _tmpTotalPrice;
        _tmpTotalPrice = _cursor.getDouble(_cursorIndexOfTotalPrice);
        final String _tmpFlightNum;
        _tmpFlightNum = _cursor.getString(_cursorIndexOfFlightNum);
        final String _tmpFromIata;
        _tmpFromIata = _cursor.getString(_cursorIndexOfFromIata);
        final String _tmpToIata;
        _tmpToIata = _cursor.getString(_cursorIndexOfToIata);
        final boolean _tmpRoundTrip;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfRoundTrip);
        // Any non-zero stored value reads as true, not only 1.
        _tmpRoundTrip = _tmp != 0;
        final List<JsonBookingTicket> _tmpTickets;
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfTickets);
        // The stored text goes back through the converter that produced it in bind.
        _tmpTickets = __typeConverters.stringToBookingTickets(_tmp_1);
        final boolean _tmpRegistrationOpened;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfRegistrationOpened);
        _tmpRegistrationOpened = _tmp_2 != 0;
        final String _tmpCurrency;
        _tmpCurrency = _cursor.getString(_cursorIndexOfCurrency);
        final JsonDatetime _tmpDepartureTime;
        // The departure time is null only when all six columns are null. If any one holds a value,
        // all six are read with getInt and a JsonDatetime is built from them.
        if (((((((_cursor.isNull(_cursorIndexOfYear)) && (_cursor.isNull(_cursorIndexOfMonth))) && (_cursor.isNull(_cursorIndexOfDay))) && (_cursor.isNull(_cursorIndexOfHour))) && (_cursor.isNull(_cursorIndexOfMinute))) && (_cursor.isNull(_cursorIndexOfSecond)))) {
          _tmpDepartureTime = null;
        } else {
          final int _tmpYear;
          _tmpYear = _cursor.getInt(_cursorIndexOfYear);
          final int _tmpMonth;
          _tmpMonth = _cursor.getInt(_cursorIndexOfMonth);
          final int _tmpDay;
          _tmpDay = _cursor.getInt(_cursorIndexOfDay);
          final int _tmpHour;
          _tmpHour = _cursor.getInt(_cursorIndexOfHour);
          final int _tmpMinute;
          _tmpMinute = _cursor.getInt(_cursorIndexOfMinute);
          final int _tmpSecond;
          _tmpSecond = _cursor.getInt(_cursorIndexOfSecond);
          _tmpDepartureTime = new JsonDatetime(_tmpYear,_tmpMonth,_tmpDay,_tmpHour,_tmpMinute,_tmpSecond);
        }
        final JsonBooking _item;
        // The constructor order differs from the column order: departure time comes right after
        // flightNum, and currency comes last.
        _item = new JsonBooking(_tmpBookingUid,_tmpBookingNumber,_tmpTotalPrice,_tmpFlightNum,_tmpDepartureTime,_tmpFromIata,_tmpToIata,_tmpRoundTrip,_tmpTickets,_tmpRegistrationOpened,_tmpCurrency);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the pooled query released even if building a booking throws.
      _cursor.close();
      _statement.release();
    }
  }
}
